// Stand-in for media3's BandwidthMeter (shrunk name): compile-only.
package k2;

public class d_2 {
}
