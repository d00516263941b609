// Stand-in for media3's MediaMetricsListener (shrunk name): compile-only.
package v1;

public class j_2 implements b_2 {
    public i c;
    public d4.t_2 p;
    public d4.t_2 q;
    public d4.t_2 r;

    public void k(l1.a1_2 player, b5.l_2 events) {
    }
}
