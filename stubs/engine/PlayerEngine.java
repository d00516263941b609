// Stand-in for media3's ExoPlayerImpl as the licence watchdog sees it (invented name).
package engine;

public interface PlayerEngine {
    /** verifyApplicationThread. */
    void checkThread();

    /** updatePlayWhenReady(reason, playWhenReady). */
    void updatePlayState(int reason, boolean playWhenReady);
}
