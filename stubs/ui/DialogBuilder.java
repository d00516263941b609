// Stand-in for AppCompat's AlertDialog.Builder under a readable name: the same builder as g.g_2 (params = a, message = f).
package ui;

import android.content.Context;
import android.content.DialogInterface;

public class DialogBuilder extends g.g_2 {
    public final g.g_2.Params params = a;

    public DialogBuilder(Context context) {
        super(context);
    }

    public DialogBuilder setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    public DialogBuilder negative(String text, DialogInterface.OnClickListener listener) {
        a(text, listener);
        return this;
    }

    public DialogBuilder positive(String text, DialogInterface.OnClickListener listener) {
        b(text, listener);
        return this;
    }

    public g.h show() {
        return c();
    }
}
