// Stand-in for OkHttp's ResponseBody (shrunk name): its length and one stream read through its source.
package fb;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class y_2 implements Closeable {
    private final long contentLength;
    private final Source source;

    public y_2(InputStream stream, long contentLength) {
        this.contentLength = contentLength;
        this.source = new Source(stream);
    }

    /** contentLength: the declared length, or -1 when unknown. */
    public long a() {
        return contentLength;
    }

    /** source(): the same source on every call, so reads continue where the last one stopped. */
    public Source h() {
        return source;
    }

    @Override
    public void close() {
        try {
            source.stream.close();
        } catch (IOException ignored) {
            // Closing releases the connection; there is nothing left to report.
        }
    }

    /** Stand-in for okio's BufferedSource over the body. */
    public static final class Source {
        final InputStream stream;

        Source(InputStream stream) {
            this.stream = stream;
        }

        /** inputStream() */
        public InputStream y() {
            return stream;
        }
    }
}
