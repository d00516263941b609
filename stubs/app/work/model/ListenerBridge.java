// Stand-in for a media3 listener/event dispatcher (merged library code under an app name): compile-only.
package app.work.model;

public class ListenerBridge {
    public Object delegate;

    public static void dispatchAll(Object listeners, player.StateUpdate update) {
    }
}
