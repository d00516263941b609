// Stand-in for AppCompat's AppCompatDialog (shrunk name), on android.app.AlertDialog so that g.h can use the framework's alert layout.
package g;

import android.content.Context;

public class c0_2 extends android.app.AlertDialog {
    public c0_2(Context context) {
        super(context);
    }
}
