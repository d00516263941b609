// Stand-in for media3's MediaItem.SubtitleConfiguration (invented name).
package media;

import android.net.Uri;

public final class SubtitleSpec {
    public final Uri uri;
    public final String id;
    public final String mimeType;
    public final String language;
    public final String label;
    public final int roleFlags;
    public final int selectionFlags;

    public SubtitleSpec(subtitles.SubtitleSpecBuilder builder) {
        this.uri = builder.uri;
        this.id = builder.id;
        this.mimeType = builder.mimeType;
        this.language = builder.language;
        this.label = builder.label;
        this.roleFlags = builder.roleFlags;
        this.selectionFlags = builder.selectionFlags;
    }
}
