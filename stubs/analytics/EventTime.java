// Stand-in for media3's AnalyticsListener.EventTime: compile-only.
package analytics;

public class EventTime {
}
