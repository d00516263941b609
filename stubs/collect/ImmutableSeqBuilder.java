// Stand-in for Guava's ImmutableList.Builder as named by merged media3 code: compile-only.
package collect;

public class ImmutableSeqBuilder {
    public ImmutableSeqBuilder add(Object item) {
        return this;
    }

    public ArraySeq build() {
        return null;
    }
}
