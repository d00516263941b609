// Stand-in for media3's MediaItem.DrmConfiguration.Builder (invented name).
package media;

import android.net.Uri;

import java.util.Map;
import java.util.UUID;

public final class DrmConfigBuilder {
    public UUID scheme;
    public Uri licenseUri;
    public Map<String, String> headers = collect.FrozenMap.copyOf(new java.util.HashMap<String, String>());
    public boolean multiSession;
    public java.util.List<Integer> forcedTrackTypes = java.util.Collections.emptyList();
    public byte[] keySetId;

    /**
     * Unlike media3's builder, which takes the scheme UUID, this one starts with a null scheme.
     */
    public DrmConfigBuilder() {
    }
}
