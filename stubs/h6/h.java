// Stand-in for datatransport's EventInternal (shrunk name): compile-only.
package h6;

public class h {
    public d2.l_2 c() {
        return null;
    }
}
