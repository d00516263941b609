// Stand-in for media3's AnalyticsListener.EventTime (shrunk name): compile-only.
package v1;

public class a_2 {
    public g2.e0_2 d;
    public l1.g1_2 b;
}
