// Stand-in for media3's Extractor as named by merged ass-media code: compile-only.
package extractors;

public interface Parser {
}
