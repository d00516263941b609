// Stand-in for AndroidX OnApplyWindowInsetsListener (shrunk name).
package o0;

import android.view.View;

public interface t_2 {
    z1_2 h(View view, z1_2 insets);
}
