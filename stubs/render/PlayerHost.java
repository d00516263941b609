// Stand-in for the listener interface of media3's ExoPlayerImpl.ComponentListener: compile-only.
package render;

public interface PlayerHost {
}
