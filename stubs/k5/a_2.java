// Stand-in for media3's BasePlayer command check (shrunk name); compile-only.
package k5;

public interface a_2 {
    /** isCommandAvailable */
    boolean c(int command);
}
