// Stand-in for Guava's ImmutableMap (invented readable name): an unmodifiable copy that keeps insertion order.
package collect;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class FrozenMap extends AbstractMap {
    private final Map entries;

    private FrozenMap(Map entries) {
        this.entries = Collections.unmodifiableMap(new LinkedHashMap(entries));
    }

    public static FrozenMap copyOf(Map map) {
        return map instanceof FrozenMap ? (FrozenMap) map : new FrozenMap(map);
    }

    @Override
    public FrozenSet entrySet() {
        return new FrozenSet(entries.entrySet());
    }
}
