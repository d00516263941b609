// Stand-in for Glide's GlideException (shrunk name): why a load failed.
package j5;

public final class v_2 extends Exception {
    public v_2(String message, Throwable cause) {
        super(message, cause);
    }
}
