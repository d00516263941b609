// Stand-in for media3's PlaybackException (shrunk name): a playback failure with its error code.
package l1;

public class t0_2 extends Exception {
    /** Error code: 2001 network failed, 2004 bad HTTP status, 3001 malformed container, 1000 unspecified. */
    public final int o;

    public t0_2(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.o = errorCode;
    }
}
