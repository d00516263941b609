// Stand-in for media3's DefaultTrackSelector.Parameters (shrunk name).
package j2;

import java.util.Map;
import java.util.Set;

public class j_2 extends l1.l1_2 {
    /** Viewport width, height and orientation flag: library-internal, compile-only. */
    public int e = Integer.MAX_VALUE;
    public int f = Integer.MAX_VALUE;
    public boolean h = true;

    public j_2(String audioLanguage, String textLanguage, Map<l1.h1_2, l1.i1_2> overrides, Set<Integer> disabledTypes) {
        super(audioLanguage, textLanguage, overrides, disabledTypes);
    }
}
