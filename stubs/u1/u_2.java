// Stand-in for media3's ExoPlayerImpl.ComponentListener (shrunk name): compile-only.
package u1;

public class u_2 implements w1.q {
    public z_2 o;
}
