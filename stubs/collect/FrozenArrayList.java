// Stand-in for Guava's RegularImmutableList (invented readable name): an unmodifiable array-backed list.
package collect;

/**
 * Array-backed list; unlike Guava's ImmutableList, null elements are not rejected.
 */
public class FrozenArrayList extends FrozenList {
    public static final FrozenArrayList EMPTY = new FrozenArrayList(new Object[0]);

    public final int count;
    private final Object[] items;

    FrozenArrayList(Object[] items) {
        this.items = items;
        this.count = items.length;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= count) throw new IndexOutOfBoundsException("index " + index + ", size " + count);
        return items[index];
    }

    @Override
    public int size() {
        return count;
    }
}
