// Stand-in for media3's MediaItem LiveSettings configuration (invented name): defaults only.
package media;

public final class LiveSettings {
    public LiveSettings(LiveSettingsBuilder builder) {
    }
}
