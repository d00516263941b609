// Stand-in for media3's MediaSourceList.ForwardingEventListener (shrunk name): compile-only.
package u1;

public class v0_2 {
    public static class Owner {
        public v1.g_2 j;
    }

    public Owner p;
}
