// Stand-in for a media3 track-selection result: compile-only.
package selection;

public class SelectionResult {
}
