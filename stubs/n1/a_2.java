// Stand-in for media3's Cue.Builder (shrunk name): compile-only.
package n1;

public class a_2 {
    public float e;
    public int f;

    public b_2 a() {
        return null;
    }
}
