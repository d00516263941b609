// Stand-in for media3's MediaCodecUtil.ScoreProvider (shrunk name): compile-only.
package d2;

public interface a0_2 {
    int h(Object value);
}
