// Stand-in for media3's PlaybackParameters (invented name): speed and pitch.
package media;

public final class PlaybackSettings {
    /** Speed. */
    public final float a;
    public final float pitch;

    public PlaybackSettings(float speed, float pitch) {
        if (speed <= 0 || pitch <= 0) throw new IllegalArgumentException();
        this.a = speed;
        this.pitch = pitch;
    }
}
