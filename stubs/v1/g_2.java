// Stand-in for media3's DefaultAnalyticsCollector (shrunk name): compile-only.
package v1;

public class g_2 {
    public Object s;

    public Object p() {
        return null;
    }

    public void q(Object eventTime, int eventId, Object event) {
    }

    public void d(Integer windowIndex, g2.e0_2 periodId, g2.v_2 loadEventInfo, g2.a0_2 mediaLoadData, int retryCount) {
    }
}
