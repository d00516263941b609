// Stand-in for media3 HLS's DefaultHlsPlaylistTracker: compile-only.
package playlist;

import android.net.Uri;

public class PlaylistTracker {
    public Uri primaryUri;
}
