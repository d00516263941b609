// Stand-in for AndroidX Lifecycle: the states and the observer list the activity base drives.
package androidx.lifecycle;

public abstract class Lifecycle {

    public enum State {
        DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED;

        public boolean isAtLeast(State state) {
            return compareTo(state) >= 0;
        }
    }

    /** Told every new state; the lifecycle-bound LiveData observers implement it. */
    public interface StateObserver {
        void onStateChanged(State state);
    }

    /** addObserver (shrunk name); observers that are StateObservers hear every later state. */
    public abstract void a(Object observer);
}
