// Stand-in for media3's ParsableByteArray (shrunk name): compile-only.
package o1;

public class z_2 {
    public int a() {
        return 0;
    }

    public int m() {
        return 0;
    }

    public int A() {
        return 0;
    }
}
