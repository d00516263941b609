// Stand-in for a merged Play services continuation (shrunk name): compile-only.
package p0;

public class b_2 {
    public b_2(int kind) {
    }
}
