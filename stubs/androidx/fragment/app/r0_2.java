// Stand-in for AndroidX FragmentStateManager (shrunk name; compile-only): c = the fragment.
package androidx.fragment.app;

public class r0_2 {
    public Fragment c;
}
