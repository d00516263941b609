// Stand-in for a media3 DefaultTrackSelector TrackInfo: compile-only.
package selection;

public class TrackInfo {
    public TrackInfo(int rendererIndex, media.TrackGroupInfo group, int trackIndex, SelectionConfig config, int support,
            String language, String label) {
    }
}
