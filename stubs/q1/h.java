// Stand-in for media3's DataSource (shrunk name): compile-only.
package q1;

public interface h {
}
