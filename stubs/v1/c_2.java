// Stand-in for a media3 analytics event lambda (shrunk name): compile-only.
package v1;

public class c_2 {
    public c_2(int kind) {
    }
}
