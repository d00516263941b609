// Stand-in for AndroidX OnBackPressedDispatcher (shrunk name): a = addCallback, c = onBackPressed.
package androidx.activity;

import java.util.ArrayList;

public class z_2 {
    public final Runnable fallback;
    public final ArrayList<OnBackPressedCallback> callbacks = new ArrayList<>();

    public z_2(Runnable fallback) {
        this.fallback = fallback;
    }

    public void a(androidx.lifecycle.w_2 owner, OnBackPressedCallback callback) {
        callbacks.add(callback);
    }

    /** The last enabled callback handles back; with none, the activity's own back (finish) runs. */
    public void c() {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            OnBackPressedCallback callback = callbacks.get(i);
            if (callback.enabled) {
                callback.handleOnBackPressed();
                return;
            }
        }
        fallback.run();
    }
}
