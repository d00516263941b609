// Stand-in for Firebase components' OptionalProvider: compile-only.
package components;

public class DeferredProvider {
    public static final Object EMPTY = new Object();
    public Object delegate = EMPTY;
    public app.tasks.PendingHandler pendingHandler;
}
