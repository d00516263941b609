// Stand-in for Guava's ImmutableList as named by merged library code in ContentBuilder: compile-only.
package frozen;

public class FrozenList {
    public static FrozenIterator ITERATOR;

    public static FrozenList copyOf(ArrayFrozenList items) {
        return null;
    }
}
