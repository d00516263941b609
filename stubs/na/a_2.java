// Stand-in for Kotlin's Function0 (shrunk name): invoke().
package na;

public interface a_2 {
    Object c();
}
