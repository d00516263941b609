// Stand-in for media3's DefaultAnalyticsCollector: compile-only.
package analytics;

public class EventCollector {
    public PeriodTracker periodTracker;

    public EventTime eventTimeFor(source.PeriodId periodId) {
        return null;
    }

    public void send(EventTime eventTime, int eventId, Object event) {
    }

    /** The collector's media period queue tracker. */
    public static class PeriodTracker {
        public Object readingPeriod;
    }
}
