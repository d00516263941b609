// Stand-in for media3's MediaSourceEventListener.EventDispatcher (window index): compile-only.
package roomdb;

public class DispatchContext {
    public int index;
}
