// Stand-in for media3's MediaItem.ClippingConfiguration.Builder (invented name): defaults only.
package media;

public final class ClipSettingsBuilder {
    public ClipSettingsBuilder() {
    }
}
