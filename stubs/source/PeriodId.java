// Stand-in for media3's MediaPeriodId: compile-only.
package source;

public class PeriodId {
}
