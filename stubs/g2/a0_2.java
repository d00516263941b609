// Stand-in for media3's MediaLoadData (shrunk name): compile-only.
package g2;

public class a0_2 {
    public int b;
    public l1.u_2 c;
    public int d;
}
