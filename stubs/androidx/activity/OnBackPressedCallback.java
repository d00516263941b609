// Stand-in for AndroidX OnBackPressedCallback: the dispatcher (z_2) hands back to the last enabled one.
package androidx.activity;

public abstract class OnBackPressedCallback {
    public boolean enabled = true;

    public abstract void handleOnBackPressed();
}
