// Stand-in for media3's CueEncoder (shrunk name): compile-only.
package w6;

public final class g_2 {
    public static byte[] u(Object cues, long durationUs) {
        return null;
    }
}
