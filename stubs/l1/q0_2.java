// Stand-in for media3's MimeTypes (shrunk name): compile-only.
package l1;

public final class q0_2 {
    public static String p(String mimeType) {
        return null;
    }
}
