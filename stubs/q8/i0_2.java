// Stand-in for Guava's ImmutableList.Builder (shrunk name, as shaded in media3): compile-only.
package q8;

public class i0_2 {
    public i0_2 c(Object item) {
        return this;
    }

    public t1_2 f() {
        return null;
    }
}
