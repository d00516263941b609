// Stand-in for Glide's ImageHeaderParser interface (shrunk name); compile-only.
package h5;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface d_2 {
    int c(ByteBuffer buffer, k5.g_2 arrayPool) throws IOException;

    int b(q5.x_2 stream, k5.g_2 arrayPool) throws IOException;

    ImageHeaderParser.ImageType d(q5.x_2 stream) throws IOException;
}
