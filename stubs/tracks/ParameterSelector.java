// Stand-in for a media3 track selector (invented name): compile-only.
package tracks;

public class ParameterSelector {
    public media.SelectionParameters parameters;

    public void applyParameters() {
    }
}
