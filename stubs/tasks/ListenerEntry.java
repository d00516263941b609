// Stand-in for Play services Tasks' onSuccessTask listener (invented readable name): compile-only.
package tasks;

public class ListenerEntry {
    public ListenerEntry(executors.DirectExecutor executor, handlers.TaskCallback callback, PendingTask result) {
    }
}
