// Stand-in for media3's ExtractorsFactory as named by merged ass-media code: compile-only.
package extractors;

public interface ExtractorSource {
    Parser[] createParsers() throws IllegalAccessException;
}
