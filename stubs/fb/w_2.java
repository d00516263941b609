// Stand-in for OkHttp's Response (shrunk name): the status, headers and body of one HTTP exchange.
package fb;

import java.io.Closeable;
import java.util.List;
import java.util.Map;

public final class w_2 implements Closeable {
    public final d2.l_2 request;
    /** The status code. */
    public final int r;
    public final String message;
    public final Map<String, List<String>> headers;
    /** The body; closing the response closes it. */
    public final y_2 u;

    public w_2(d2.l_2 request, int code, String message, Map<String, List<String>> headers, y_2 body) {
        this.request = request;
        this.r = code;
        this.message = message;
        this.headers = headers;
        this.u = body;
    }

    /** The first value of the named header, ignoring case, or null. */
    public String header(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey()) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    @Override
    public void close() {
        u.close();
    }
}
