// Stand-in for media3's MediaCodecUtil (shrunk name): compile-only.
package d2;

public final class b0_2 {
    public static String c(l1.u_2 format) {
        return null;
    }
}
