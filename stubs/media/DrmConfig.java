// Stand-in for media3's MediaItem.DrmConfiguration (invented name): the builder's headers become requestHeaders.
package media;

import android.net.Uri;

import java.util.UUID;

public final class DrmConfig {
    public final UUID scheme;
    public final Uri licenseUri;
    public final collect.FrozenMap requestHeaders;
    public final boolean multiSession;
    public final java.util.List<Integer> forcedTrackTypes;
    public final byte[] keySetId;

    public DrmConfig(DrmConfigBuilder builder) {
        this.scheme = builder.scheme;
        this.licenseUri = builder.licenseUri;
        this.requestHeaders = collect.FrozenMap.copyOf(builder.headers);
        this.multiSession = builder.multiSession;
        this.forcedTrackTypes = builder.forcedTrackTypes;
        // The key set id array is shared with the builder, while media3 copies it.
        this.keySetId = builder.keySetId;
    }

    public DrmConfigBuilder toBuilder() {
        DrmConfigBuilder builder = new DrmConfigBuilder();
        builder.scheme = scheme;
        builder.licenseUri = licenseUri;
        builder.headers = requestHeaders;
        builder.multiSession = multiSession;
        builder.forcedTrackTypes = forcedTrackTypes;
        builder.keySetId = keySetId;
        return builder;
    }
}
