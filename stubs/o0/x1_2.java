// Stand-in for AndroidX WindowInsetsCompat.Impl (shrunk name) over the framework WindowInsets: f = getInsets, o = isVisible (type masks match the framework's).
package o0;

import android.view.WindowInsets;

public class x1_2 {
    public final WindowInsets insets;

    public x1_2(WindowInsets insets) {
        this.insets = insets;
    }

    public g0.c_2 f(int typeMask) {
        android.graphics.Insets i = insets.getInsets(typeMask);
        return new g0.c_2(i.left, i.top, i.right, i.bottom);
    }

    public boolean o(int typeMask) {
        return insets.isVisible(typeMask);
    }
}
