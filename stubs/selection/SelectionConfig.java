// Stand-in for media3's DefaultTrackSelector.Parameters: compile-only.
package selection;

public class SelectionConfig {
}
