// Stand-in for media3's ExtractorsFactory (invented name).
package extractor;

public interface ExtractorProvider {
}
