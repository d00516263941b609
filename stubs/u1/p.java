// Stand-in for a media3 internal-player message lambda (shrunk name): compile-only.
package u1;

public class p {
    public p(int value, int kind) {
    }
}
