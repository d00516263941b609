// Stand-in for OkHttp's RequestBody made from a byte array (shrunk name): type, length and bytes.
package fb;

import java.io.IOException;
import java.io.OutputStream;

public final class u_2 {
    private final q contentType;
    private final int byteCount;
    private final byte[] content;

    public u_2(q contentType, int byteCount, byte[] content) {
        this.contentType = contentType;
        this.byteCount = byteCount;
        this.content = content;
    }

    public q contentType() {
        return contentType;
    }

    public long contentLength() {
        return byteCount;
    }

    public void writeTo(OutputStream sink) throws IOException {
        sink.write(content, 0, byteCount);
    }
}
