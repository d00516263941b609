// Stand-in for a media3 listener-event lambda (shrunk name): compile-only.
package u1;

public class q {
    public q(int kind, boolean value) {
    }
}
