// Stand-in for Guava's UnmodifiableListIterator (shrunk name).
package q8;

import java.util.ListIterator;

/**
 * Unlike Guava's abstract UnmodifiableListIterator, this stub is concrete and forwards each read
 * to a wrapped iterator.
 */
public final class a_2<E> implements ListIterator<E> {
    private final ListIterator<E> inner;

    a_2(ListIterator<E> inner) {
        this.inner = inner;
    }

    @Override public boolean hasNext() { return inner.hasNext(); }
    @Override public E next() { return inner.next(); }
    @Override public boolean hasPrevious() { return inner.hasPrevious(); }
    @Override public E previous() { return inner.previous(); }
    @Override public int nextIndex() { return inner.nextIndex(); }
    @Override public int previousIndex() { return inner.previousIndex(); }
    @Override public void remove() { throw new UnsupportedOperationException(); }
    @Override public void set(E e) { throw new UnsupportedOperationException(); }
    @Override public void add(E e) { throw new UnsupportedOperationException(); }
}
