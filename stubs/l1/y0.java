// Stand-in for media3's Player.Listener (shrunk name): every callback is a default no-op, so a listener
// overrides only what it needs.
package l1;

public interface y0 {
    default void onIsPlayingChanged(boolean isPlaying) {
    }

    default void onPlaybackStateChanged(int playbackState) {
    }

    default void onPlayerError(t0_2 error) {
    }

    default void onTracksChanged(n1_2 tracks) {
    }

    default void onTimelineChanged(g1_2 timeline, int reason) {
    }

    default void onMediaItemTransition(k0_2 mediaItem, int reason) {
    }

    default void onPositionDiscontinuity(int reason) {
    }

    default void onPositionDiscontinuity(z0_2 oldPosition, z0_2 newPosition, int reason) {
    }
}
