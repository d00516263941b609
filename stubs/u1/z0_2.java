// Stand-in for media3's PlaybackInfo as a timeline event carries it (shrunk name): compile-only.
package u1;

public class z0_2 {
    public l1.g1_2 a;
}
