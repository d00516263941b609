// Stand-in for Guava's RegularImmutableList as named by merged media3 code: compile-only.
package collect;

public class ArraySeq extends ImmutableSeq {
}
