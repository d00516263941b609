// Stand-in for AndroidX LifecycleOwner (shrunk name).
package androidx.lifecycle;

public interface w_2 {
    Lifecycle getLifecycle();
}
