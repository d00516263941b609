// Stand-in for media3's AnalyticsListener (shrunk name): compile-only.
package v1;

public interface b_2 {
}
