// Stand-in for a media3 util callback (shrunk name); b() is the callback: compile-only.
package o1;

public interface l0_2 {
    void b();
}
