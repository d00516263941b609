// Stand-in for media3's Cue (shrunk name): compile-only.
package n1;

public class b_2 {
    public float e;

    public a_2 a() {
        return null;
    }
}
