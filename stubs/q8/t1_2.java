// Stand-in for Guava's RegularImmutableList (shrunk name, as shaded in media3): compile-only.
package q8;

public class t1_2 {
}
