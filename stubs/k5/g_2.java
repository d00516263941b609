// Stand-in for Glide's ArrayPool (shrunk name); compile-only.
package k5;

public interface g_2 {
}
