// Stand-in for a shrunk class of merged static helpers: OkHttp's toMediaType, Kotlin's progression last element, a Firebase preferences getter and androidx.tracing helpers.
package x8;

import android.content.Context;
import android.content.SharedPreferences;

public final class b_2 {
    private b_2() {
    }

    /** String.toMediaType(): throws IllegalArgumentException for text that is no media type. */
    public static fb.q k(String text) {
        return new fb.q(text);
    }

    /** getProgressionLastElement(start, end, step) for a positive step. */
    public static int n(int start, int end, int step) {
        if (start >= end) {
            return end;
        }
        return end - Math.floorMod(Math.floorMod(end, step) - Math.floorMod(start, step), step);
    }

    /** Firebase Messaging's own preferences file. */
    public static SharedPreferences m(Context context) {
        return context.getSharedPreferences("com.google.firebase.messaging", 0);
    }

    /** androidx.tracing's Trace.isEnabled(). */
    public static boolean u() {
        return android.os.Trace.isEnabled();
    }

    /** A section label cut to the 127 characters a trace section may have. */
    public static String H(String label) {
        return label.length() <= 127 ? label : label.substring(0, 127);
    }
}
