// Stand-in for Guava's ImmutableSet (invented readable name): an unmodifiable view.
package collect;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class FrozenSet extends AbstractSet {
    private final Set items;

    public FrozenSet(Set items) {
        this.items = Collections.unmodifiableSet(items);
    }

    @Override
    public Iterator iterator() {
        return items.iterator();
    }

    @Override
    public int size() {
        return items.size();
    }
}
