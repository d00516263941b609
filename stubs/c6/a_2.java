// Stand-in for Glide's ByteBufferUtil.ByteBufferStream (shrunk name); compile-only.
package c6;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class a_2 extends InputStream {
    public a_2(ByteBuffer buffer) {
    }

    @Override
    public int read() {
        return -1;
    }
}
