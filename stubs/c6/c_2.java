// Stand-in for Glide's ByteBufferUtil (shrunk name); compile-only.
package c6;

import java.nio.ByteBuffer;

public final class c_2 {
    public static ByteBuffer c(ByteBuffer buffer) {
        return null;
    }
}
