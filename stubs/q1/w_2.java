// Stand-in for media3's HttpDataSource.InvalidResponseCodeException (shrunk name): a non-2xx answer.
package q1;

import java.io.IOException;

public class w_2 extends IOException {
    /** HTTP status. */
    public final int q;

    public w_2(int responseCode, String url) {
        super("Response code: " + responseCode + " (" + url + ")");
        this.q = responseCode;
    }
}
