// Stand-in for AndroidX LiveData (shrunk name): a value, a version and plain observer lists, delivered on the main thread.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class a0_2 {
    /** Number of active observers (mActiveCount). */
    public int c;
    public Object value;
    public int version = -1;
    public final ArrayList<Binding> bindings = new ArrayList<>();

    /** One registered observer; active while its owner is at least STARTED (always, for observeForever). */
    public final class Binding implements Lifecycle.StateObserver {
        public final Observer observer;
        public final Lifecycle lifecycle;
        public boolean active;
        public int lastVersion = -1;

        Binding(Observer observer, Lifecycle lifecycle) {
            this.observer = observer;
            this.lifecycle = lifecycle;
        }

        @Override
        public void onStateChanged(Lifecycle.State state) {
            if (state == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
                return;
            }
            setActive(state.isAtLeast(Lifecycle.State.STARTED));
        }

        void setActive(boolean now) {
            if (now == active) return;
            active = now;
            c += now ? 1 : -1;
            if (now && c == 1) onActive();
            if (!now && c == 0) onInactive();
            if (now) deliver(this);
        }
    }

    public void observe(w_2 owner, Observer observer) {
        Binding binding = new Binding(observer, owner.getLifecycle());
        bindings.add(binding);
        owner.getLifecycle().a(binding);
    }

    public void observeForever(Observer observer) {
        Binding binding = new Binding(observer, null);
        bindings.add(binding);
        binding.setActive(true);
    }

    public void removeObserver(Observer observer) {
        for (Binding binding : new ArrayList<>(bindings)) {
            if (binding.observer != observer) continue;
            bindings.remove(binding);
            if (binding.lifecycle instanceof LifecycleRegistry) ((LifecycleRegistry) binding.lifecycle).removeObserver(binding);
            binding.setActive(false);
        }
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    /** setValue: on the main thread, stores the value and tells every active observer. */
    public void setValue(Object newValue) {
        value = newValue;
        version++;
        for (Binding binding : new ArrayList<>(bindings)) deliver(binding);
    }

    /** postValue (shrunk name): sets the value on the main thread. */
    public void h(Object newValue) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(newValue);
        else new Handler(Looper.getMainLooper()).post(() -> setValue(newValue));
    }

    void deliver(Binding binding) {
        if (!binding.active || binding.lastVersion >= version || version < 0) return;
        binding.lastVersion = version;
        binding.observer.onChanged(value);
    }
}
