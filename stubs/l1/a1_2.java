// Stand-in for media3's Player (shrunk name): compile-only.
package l1;

public interface a1_2 {
}
