// Stand-in for media3's ExoPlayerImpl.ComponentListener: compile-only.
package player;

public class PlayerListenerAdapter {
    public PlayerCore player;
}
