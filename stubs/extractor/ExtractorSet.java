// Stand-in for media3's DefaultExtractorsFactory (invented name): no extractor is built.
package extractor;

public final class ExtractorSet implements ExtractorProvider {
    public ExtractorSet() {
    }
}
