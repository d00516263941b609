// Stand-in for media3 TS's TrackIdGenerator (shrunk name): compile-only.
package w3;

public class e0_2 {
    public int d;
    public String e;

    public void a() {
    }

    public void b() {
    }
}
