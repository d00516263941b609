// Stand-in for AndroidX ViewCompat (shrunk name): c = requestApplyInsets, as a direct framework call.
package o0;

import android.view.View;

public class h0_2 {
    public static void c(View view) {
        view.requestApplyInsets();
    }
}
