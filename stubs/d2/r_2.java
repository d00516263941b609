// Stand-in for media3's MediaCodecInfo (shrunk name): compile-only.
package d2;

import android.content.Context;

public class r_2 {
    public String b;

    public boolean c(Context context, l1.u_2 format, boolean checkPerformance) {
        return false;
    }

    public boolean d(l1.u_2 format) {
        return false;
    }
}
