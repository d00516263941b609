// Stand-in for media3's VideoRendererEventListener: compile-only.
package render;

public interface VideoListener {
    void onVideoSizeChanged(media.VideoDimensions size);
}
