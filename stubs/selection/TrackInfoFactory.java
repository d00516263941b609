// Stand-in for media3's DefaultTrackSelector TrackInfo.Factory: compile-only.
package selection;

public interface TrackInfoFactory {
    collect.ArraySeq createTrackInfos(int rendererIndex, media.TrackGroupInfo group, int[] support);
}
