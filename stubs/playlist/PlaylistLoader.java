// Stand-in for media3 HLS's playlist bundle (loader): compile-only.
package playlist;

import android.net.Uri;

public class PlaylistLoader {
    public boolean loadPending;
    public Uri uri;
    public PlaylistTracker tracker;
    public boolean forceLoad;

    public void load(Uri uri) {
    }
}
