// Stand-in for media3's ExoPlayer interface: the type the track sheet code passes the player around as.
package androidx.media3.exoplayer;

public interface ExoPlayer {
}
