// Stand-in for media3's ExoPlayer playback-parameter calls (invented name).
package playercore;

public interface MediaPlayerCore {
    media.PlaybackSettings getPlaybackSettings();

    void setPlaybackSettings(media.PlaybackSettings settings);
}
