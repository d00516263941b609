// Stand-in for media3's SubtitleExtractor (shrunk name): compile-only.
package m3;

import java.util.ArrayList;

public class i implements p2.n_2 {
    public ArrayList c;
    public long l;

    public i(Object parser, l1.u_2 format) {
    }

    public void a(h sample) {
    }
}
