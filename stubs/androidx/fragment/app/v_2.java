// Stand-in for AndroidX FragmentActivity (shrunk name; compile-only).
package androidx.fragment.app;

public class v_2 extends androidx.activity.o_2 {
}
