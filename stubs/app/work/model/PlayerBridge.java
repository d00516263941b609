// Stand-in for media3's VideoRendererEventListener.EventDispatcher (merged library code under an app name): compile-only.
package app.work.model;

public class PlayerBridge {
    public Object delegate;
}
