// Stand-in for media3's MediaItem (invented name).
package media;

public final class MediaEntry {
    public final String id;
    public final ClipSettings clipSettings;
    public final LocalConfig localConfig;
    public final LiveSettings liveSettings;
    public final MediaInfo mediaInfo;
    public final RequestInfo requestInfo;

    public MediaEntry(String id, ClipSettings clipSettings, LocalConfig localConfig, LiveSettings liveSettings,
            MediaInfo mediaInfo, RequestInfo requestInfo) {
        this.id = id;
        this.clipSettings = clipSettings;
        this.localConfig = localConfig;
        this.liveSettings = liveSettings;
        this.mediaInfo = mediaInfo;
        this.requestInfo = requestInfo;
    }
}
