// Stand-in for Play services Tasks' Task implementation (invented readable name): compile-only.
package tasks;

public class PendingTask {
    public final Listeners listeners = new Listeners();

    public void flushListeners() {
    }

    /** The queue of completion listeners. */
    public static class Listeners {
        public void enqueue(ListenerEntry entry) {
        }
    }
}
