// Stand-in for Glide's ImageHeaderParserUtils (shrunk name); compile-only.
package b5;

import com.bumptech.glide.load.ImageHeaderParser;

import java.nio.ByteBuffer;
import java.util.List;

public final class f_2 {
    public static ImageHeaderParser.ImageType w(List parsers, ByteBuffer buffer) {
        return null;
    }
}
