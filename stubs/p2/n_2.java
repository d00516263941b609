// Stand-in for media3's Extractor (shrunk name): compile-only.
package p2;

public interface n_2 {
}
