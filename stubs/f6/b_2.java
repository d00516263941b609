// Stand-in for Google datatransport's CctTransportBackend (shrunk name): compile-only.
package f6;

public class b_2 {
    public int g;
    public g.n0_2 a_3;
}
