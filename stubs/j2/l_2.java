// Stand-in for media3 DefaultTrackSelector's TrackInfo.Factory (shrunk name): compile-only.
package j2;

public interface l_2 {
    q8.t1_2 h(int rendererIndex, l1.h1_2 group, int[] support);
}
