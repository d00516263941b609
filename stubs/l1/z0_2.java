// Stand-in for media3's Player.PositionInfo (shrunk name): compile-only.
package l1;

public class z0_2 {
}
