// Stand-in for AndroidX ResourcesCompat font loading (shrunk name; compile-only).
package f0;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

public class n_2 {
    public static Typeface a(Context context, int id, TypedValue value, int style, m.q0_2 callback, boolean isRequestFromLayoutInflator, boolean isCachedOnly) {
        return null;
    }
}
