// Stand-in for media3's LoadEventInfo: compile-only.
package source;

public class LoadInfo {
}
