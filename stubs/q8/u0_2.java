// Stand-in for Guava's ImmutableSet (shrunk name, as shaded in media3): compile-only.
package q8;

import java.util.AbstractSet;

public abstract class u0_2<E> extends AbstractSet<E> {
}
