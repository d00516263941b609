// Stand-in for media3's FlagSet (shrunk name): compile-only.
package l1;

public class s_2 {
}
