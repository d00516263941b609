// Stand-in for a media3 track-selector parameter builder (invented name): compile-only.
package media;

public class SelectionParametersBuilder {
    public SelectionParametersBuilder setFactor(float factor) {
        return this;
    }
}
