// Stand-in for media3's MediaSourceEventListener (shrunk name): compile-only.
package g2;

public interface k0_2 {
    void i(Object windowIndex, e0_2 periodId, a0_2 load);
}
