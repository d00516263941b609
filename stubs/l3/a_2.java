// Stand-in for media3's UnknownSubtitlesExtractor (shrunk name): compile-only.
package l3;

public class a_2 implements p2.n_2 {
    public a_2(l1.u_2 format) {
    }
}
