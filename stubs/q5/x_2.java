// Stand-in for Glide's RecyclableBufferedInputStream (shrunk name); compile-only.
package q5;

import java.io.InputStream;

public final class x_2 {
    public x_2(InputStream stream, k5.g_2 arrayPool) {
    }

    public void c() {
    }
}
