// Stand-in for media3's LoadEventInfo (shrunk name): compile-only.
package g2;

public class v_2 {
}
