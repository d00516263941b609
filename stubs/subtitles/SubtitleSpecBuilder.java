// Stand-in for media3's MediaItem.SubtitleConfiguration.Builder (invented name).
package subtitles;

import android.net.Uri;

/**
 * Bare fields; no setters or build().
 */
public final class SubtitleSpecBuilder {
    public Uri uri;
    public String id;
    public String mimeType;
    public String language;
    public String label;
    public int roleFlags;
    public int selectionFlags;

    public SubtitleSpecBuilder() {
    }
}
