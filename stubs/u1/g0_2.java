// Stand-in for a media3 renderer holder in ExoPlayerImplInternal (shrunk name): compile-only.
package u1;

public class g0_2 {
    public static class Slot {
        public Object e;
    }

    public v1.g_2 K;
    public Slot[] o = new Slot[0];
}
