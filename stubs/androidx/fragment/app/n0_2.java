// Stand-in for AndroidX FragmentManagerViewModel (shrunk name; compile-only).
package androidx.fragment.app;

public class n0_2 {
    public void e(Fragment fragment) {
    }
}
