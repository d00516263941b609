// Stand-in for media3's Loader (shrunk name): compile-only.
package k2;

public class o_2 {
    public void e(Object callback) {
    }
}
