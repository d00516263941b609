// Stand-in for media3's ExtractorsFactory (shrunk name): compile-only.
package p2;

public interface r_2 {
    n_2[] g();
}
