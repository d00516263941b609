// Stand-in for Google datatransport's Logging helper (shrunk name): compile-only, logs nothing.
package a;

public final class a_2 {
    public static void j(String tag, String message, Object arg) {
    }

    public static void m(String tag, String message, Exception e) {
    }
}
