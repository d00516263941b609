// Stand-in for media3 HLS's per-playlist bundle (shrunk name): compile-only.
package b2;

import android.net.Uri;

public class c_2 {
    public Playlist a;

    public void f(String pathwayId, boolean force) {
    }

    public static void c(c_2 holder, Uri uri, long position, String pathwayId) {
    }

    /** The bundle's playlist reference. */
    public static class Playlist {
        public Uri b() {
            return null;
        }
    }
}
