// Stand-in for media3's MediaPeriodId (shrunk name): compile-only.
package g2;

public class e0_2 {
}
