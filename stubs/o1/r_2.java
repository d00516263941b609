// Stand-in for media3's ListenerSet.IterationFinishedEvent (shrunk name): compile-only.
package o1;

public interface r_2 {
    void i(Object listener, l1.s_2 flags);
}
