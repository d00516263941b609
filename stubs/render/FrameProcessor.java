// Stand-in for a media3 video sink: compile-only.
package render;

public class FrameProcessor {
    public VideoListener listener;
}
