// Stand-in for Glide's ImageReader (shrunk name); compile-only, implemented by merged library code.
package q5;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;

public interface w_2 {
    Bitmap d(BitmapFactory.Options options);

    ImageHeaderParser.ImageType m() throws IOException;

    int j() throws IOException;

    void i();
}
