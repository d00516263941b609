// Stand-in for a merged Firebase LibraryVersionComponent extractor (shrunk name): compile-only.
package w3;

public class a_2 {
    public int o;
}
