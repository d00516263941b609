// Stand-in for Kotlin's MatcherMatchResult group-values list (shrunk name); compile-only.
package va;

import java.util.AbstractList;

public final class e_2 extends AbstractList<Object> {
    public e_2(Object result) {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int size() {
        return 0;
    }
}
