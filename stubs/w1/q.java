// Stand-in for media3's AudioRendererEventListener (shrunk name): compile-only.
package w1;

public interface q {
}
