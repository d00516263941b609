// Stand-in for Glide's Preconditions (shrunk name); compile-only.
package c6;

public final class h {
    public static Object c(Object value, String message) {
        return value;
    }
}
