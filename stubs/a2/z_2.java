// Stand-in for a shrinker helper class of media3 code (shrunk name): compile-only.
package a2;

import java.util.Iterator;

public final class z_2 {
    public static void v(l1.t_2 builder, p2.k0_2 output) {
    }

    public static RuntimeException f(Iterator iterator) {
        return new IllegalStateException();
    }
}
