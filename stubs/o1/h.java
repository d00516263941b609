// Stand-in for media3's util Consumer (shrunk name): compile-only.
package o1;

public interface h {
    void accept(Object value);
}
