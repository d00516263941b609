// Stand-in for Guava's RegularImmutableList as named by merged library code in ContentBuilder: compile-only.
package frozen;

public class ArrayFrozenList extends FrozenList {
    public static ArrayFrozenList EMPTY;
}
