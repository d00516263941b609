// Stand-in for media3 DefaultTrackSelector's ImageTrackInfo (shrunk name): compile-only.
package j2;

public class g_2 {
    public g_2(int rendererIndex, l1.h1_2 group, int trackIndex, j_2 parameters, int support) {
    }
}
