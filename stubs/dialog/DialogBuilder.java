// Stand-in for AppCompat's AlertDialog.Builder under another readable name: dialogs.AlertBuilder with its negative button.
package dialog;

import android.content.Context;
import android.content.DialogInterface;

public class DialogBuilder extends dialogs.AlertBuilder {
    public DialogBuilder(Context context) {
        super(context);
    }

    public DialogBuilder setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    public void setNegativeAction(String text, DialogInterface.OnClickListener listener) {
        a(text, listener);
    }
}
