// Stand-in for media3 DefaultTrackSelector's VideoTrackInfo (shrunk name): compile-only.
package j2;

public class n_2 {
    public n_2(int rendererIndex, l1.h1_2 group, int trackIndex, j_2 parameters, int formatSupport,
            String language, int mixedMimeTypeSupport, boolean withinViewport) {
    }
}
