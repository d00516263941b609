// Stand-in for media3's MediaItem ClipSettings configuration (invented name): defaults only.
package media;

public final class ClipSettings {
    public ClipSettings(ClipSettingsBuilder builder) {
    }
}
