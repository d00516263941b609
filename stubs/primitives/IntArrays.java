// Stand-in for Guava's Ints.toArray: compile-only.
package primitives;

import java.util.Collection;

public final class IntArrays {
    public static int[] toArray(Collection values) {
        return new int[0];
    }
}
