// Stand-in for media3's ExoPlayerImpl as seen by merged library code: compile-only.
package player;

public class PlayerCore {
    public Object stateListeners;
    public media.VideoDimensions videoSize;
    public EventQueue listeners;
    public analytics.EventCollector analytics;

    /** The player's ListenerSet. */
    public static class EventQueue {
        public void queueEvent(int eventId, Object event) {
        }
    }
}
