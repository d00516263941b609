// Stand-in for media3's ExtractorOutput (shrunk name): compile-only.
package p2;

public interface q {
    k0_2 track(int id, int type);
}
