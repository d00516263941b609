// Stand-in for a media3 ListenerSet event (video size changed): compile-only.
package player;

public class VideoSizeEvent {
    public VideoSizeEvent(media.VideoDimensions size) {
    }
}
