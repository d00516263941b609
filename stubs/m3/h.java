// Stand-in for media3's SubtitleExtractor sample (shrunk name): compile-only.
package m3;

public class h {
    public h(long timeUs, byte[] data) {
    }
}
