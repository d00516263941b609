// Stand-in for Glide's Option (shrunk name): the keys of a load's options.
package u5;

public final class g_2 {
    /** DISABLE_ANIMATION */
    public static final g_2 b = new g_2();

    private g_2() {
    }
}
