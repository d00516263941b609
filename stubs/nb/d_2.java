// Stand-in for AndroidX WindowCompat (shrunk name): J = setDecorFitsSystemWindows, as a direct framework call.
package nb;

import android.view.Window;

public class d_2 {
    public static void J(Window window, boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }
}
