// Stand-in for Firebase components' OptionalProvider deferred handler (merged library code under an app name): compile-only.
package app.tasks;

public class PendingHandler {
}
