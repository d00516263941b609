// Stand-in for datatransport's event metadata pair (shrunk name): compile-only.
package o6;

public class h {
    public String a;
    public String b;

    public h(String name, String value) {
    }
}
