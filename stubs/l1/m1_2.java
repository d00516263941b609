// Stand-in for media3's Tracks.Group (shrunk name): one offered group and which of its tracks play.
package l1;

public final class m1_2 {
    /** Number of tracks. */
    public final int a;
    public final h1_2 b;
    private final boolean[] supported;
    /** Selected flags. */
    public final boolean[] e;

    public m1_2(h1_2 group, boolean[] supported, boolean[] selected) {
        this.a = group.a;
        this.b = group;
        this.supported = supported;
        this.e = selected;
    }

    public u_2 a(int index) {
        return b.d[index];
    }

    /** isTrackSupported(index, allowExceedsCapabilities). */
    public boolean c(int index, boolean allowExceedsCapabilities) {
        return supported[index];
    }
}
