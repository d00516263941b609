// Stand-in for Google datatransport's ClientHealthMetricsStore (shrunk name): compile-only.
package o6;

public interface c_2 {
}
