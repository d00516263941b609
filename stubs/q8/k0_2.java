// Stand-in for Guava's ImmutableList (shrunk name, as shaded in media3): a fixed list.
package q8;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class k0_2<E> extends AbstractList<E> {
    private final List<E> items;

    k0_2(List<E> items) {
        this.items = items;
    }

    public static <E> k0_2<E> copyOf(Collection<? extends E> items) {
        // Null elements are kept here; Guava's copyOf throws NullPointerException on any.
        return new k0_2<>(Collections.unmodifiableList(new ArrayList<E>(items)));
    }

    /** builder(); compile-only. */
    public static i0_2 i() {
        return new i0_2();
    }

    /** of(element). */
    public static <E> k0_2<E> n(E element) {
        return new k0_2<>(Collections.singletonList(element));
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public a_2<E> listIterator(int index) {
        return new a_2<>(items.listIterator(index));
    }
}
