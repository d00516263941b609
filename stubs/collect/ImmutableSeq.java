// Stand-in for Guava's ImmutableList as named by merged media3 code (invented readable name): compile-only.
package collect;

public abstract class ImmutableSeq {
    public static ImmutableSeqBuilder builder() {
        return new ImmutableSeqBuilder();
    }
}
