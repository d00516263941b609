// Stand-in for media3's Renderer (shrunk name): compile-only.
package u1;

public interface f1_2 {
    int getTrackType();
}
