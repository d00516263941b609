// Stand-in for media3's BasePlayer (invented name).
package playback;

public abstract class PlayerBase {
    public abstract boolean isPlaying();
}
