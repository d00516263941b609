// Stand-in for AppCompat's AlertDialog.Builder under a readable name: the same builder as g.g_2 (params = a, message = f).
package dialogs;

import android.content.Context;
import android.content.DialogInterface;

public class AlertBuilder extends g.g_2 {
    public final g.g_2.Params params = a;

    public AlertBuilder(Context context) {
        super(context);
    }

    public AlertBuilder setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    public void setPositiveAction(String text, DialogInterface.OnClickListener listener) {
        b(text, listener);
    }

    public g.h show() {
        return c();
    }
}
