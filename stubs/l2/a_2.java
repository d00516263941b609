// Stand-in for media3 HLS steering manifest's pathway clone (shrunk name): compile-only.
package l2;

public class a_2 {
    public String a;
    public b_2 c;
}
