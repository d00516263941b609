// Stand-in for media3's MediaItem (shrunk name): compile-only.
package l1;

public class k0_2 {
}
