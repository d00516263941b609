// Stand-in for media3's AnalyticsListener.Events (shrunk, merged name): compile-only.
package b5;

public class l_2 {
    public l_2(l1.s_2 flags, Object eventTimes) {
    }
}
