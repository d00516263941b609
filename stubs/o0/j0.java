// Stand-in for AndroidX ViewCompat (shrunk name): u = setOnApplyWindowInsetsListener, as a direct framework call.
package o0;

import android.view.View;

public class j0 {
    public static void u(View view, t_2 listener) {
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(null);
            return;
        }
        view.setOnApplyWindowInsetsListener((v, insets) -> listener.h(v, new z1_2(insets)).a.insets);
    }
}
