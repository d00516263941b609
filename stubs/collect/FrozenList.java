// Stand-in for Guava's ImmutableList (invented readable name): an unmodifiable list on the JDK's AbstractList.
package collect;

import java.util.AbstractList;
import java.util.Collection;

public abstract class FrozenList extends AbstractList {

    public static FrozenArrayList of(Object... items) {
        return new FrozenArrayList(items.clone());
    }

    public static FrozenArrayList copyOf(Collection items) {
        return new FrozenArrayList(items.toArray());
    }
}
