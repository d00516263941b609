// Stand-in for a merged media3 SEI consumer lambda (shrunk name): compile-only.
package v1;

public class d_2 {
    public d_2(int kind, Object owner) {
    }
}
