// Stand-in for media3's ListenerSet.Event (shrunk name): compile-only.
package o1;

public interface q {
    void a(Object listener);
}
