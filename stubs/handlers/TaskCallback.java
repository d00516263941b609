// Stand-in for a merged Firebase Messaging callback class (invented readable name): compile-only.
package handlers;

public class TaskCallback {
    public TaskCallback(int kind) {
    }
}
