// Stand-in for AndroidX LifecycleRegistry: the current state (field c) and plain listener dispatch.
package androidx.lifecycle;

import java.util.ArrayList;

public class LifecycleRegistry extends Lifecycle {
    public Lifecycle.State c = Lifecycle.State.INITIALIZED;
    public final ArrayList<Object> observers = new ArrayList<>();

    @Override
    public void a(Object observer) {
        if (!observers.contains(observer)) observers.add(observer);
        // A new observer gets just the current state, not AndroidX's step-by-step catch-up events.
        if (observer instanceof StateObserver) ((StateObserver) observer).onStateChanged(c);
    }

    public void removeObserver(Object observer) {
        observers.remove(observer);
    }

    public void setCurrentState(Lifecycle.State state) {
        if (c == state) return;
        c = state;
        for (Object observer : new ArrayList<>(observers)) {
            if (observer instanceof StateObserver) ((StateObserver) observer).onStateChanged(state);
        }
    }
}
