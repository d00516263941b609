// Stand-in for media3's Util (shrunk name): compile-only.
package o1;

import android.os.Looper;

public final class n0_2 {
    public static String a;

    public static int b(long[] array, long value, boolean inclusive) {
        return 0;
    }

    public static int g(int numerator, int denominator) {
        return 0;
    }

    public static Looper y() {
        return null;
    }
}
