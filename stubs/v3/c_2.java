// Stand-in for media3's WebvttCueInfo (shrunk name): compile-only.
package v3;

public class c_2 {
    public n1.b_2 a;
    public long b;
    public long c;
}
