// Stand-in for Guava's RegularImmutableMap (shrunk name, as shaded in media3): compile-only.
package q8;

import java.util.AbstractMap;

public abstract class y1_2<K, V> extends AbstractMap<K, V> {
}
