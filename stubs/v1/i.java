// Stand-in for media3's DefaultPlaybackSessionManager (shrunk name): compile-only.
package v1;

public class i {
    public String c(l1.g1_2 timeline, g2.e0_2 periodId) {
        return null;
    }
}
