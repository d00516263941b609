// Stand-in for a media3 renderer/selector holder (invented name): compile-only.
package playback;

public class RendererBundle {
    public tracks.ParameterSelector selector;
}
