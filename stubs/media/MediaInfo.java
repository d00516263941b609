// Stand-in for media3's MediaMetadata (invented name).
package media;

public final class MediaInfo {
    public static final MediaInfo EMPTY = new MediaInfo();

    private MediaInfo() {
    }
}
