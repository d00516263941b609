// Stand-in for media3's PlayerControlView.TrackInformation (shrunk name): compile-only.
package z3;

public class n_2 {
    public l1.m1_2 a;
    public int b;
    public String c;
}
