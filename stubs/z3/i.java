// Stand-in for media3's PlayerControlView.PlaybackSpeedAdapter (shrunk name): compile-only.
package z3;

public class i {
    public p g;
    public int f;
    public float[] e = new float[0];
}
