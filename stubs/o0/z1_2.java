// Stand-in for AndroidX WindowInsetsCompat (shrunk name): a = the impl over the framework WindowInsets.
package o0;

import android.view.WindowInsets;

public class z1_2 {
    public final x1_2 a;

    public z1_2(WindowInsets insets) {
        a = new x1_2(insets);
    }
}
