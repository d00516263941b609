// Stand-in for media3's DataSource.Factory (shrunk name): compile-only.
package q1;

public interface g_2 {
    h l();
}
