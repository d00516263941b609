// Stand-in for a media3 track-selector parameter set (invented name): compile-only.
package media;

public class SelectionParameters {
    public SelectionParameters(SelectionParametersBuilder builder) {
    }

    public SelectionParametersBuilder buildUpon() {
        return new SelectionParametersBuilder();
    }
}
