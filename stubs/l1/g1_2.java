// Stand-in for media3's Timeline (shrunk name): compile-only.
package l1;

public class g1_2 {
}
