// Stand-in for media3's MediaItem.LiveConfiguration.Builder (invented name): defaults only.
package media;

public final class LiveSettingsBuilder {
    public LiveSettingsBuilder() {
    }
}
