// Stand-in for a merged media3 comparator (shrunk name): compile-only.
package b2;

import java.util.Comparator;

public class f_2 implements Comparator {
    public f_2(int kind) {
    }

    @Override
    public int compare(Object a, Object b) {
        return 0;
    }
}
