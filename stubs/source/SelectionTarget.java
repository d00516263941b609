// Stand-in for a media3 track-selection callback: compile-only.
package source;

public interface SelectionTarget {
    void applySelection(selection.SelectionResult result);
}
