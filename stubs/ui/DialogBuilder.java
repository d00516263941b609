// Stand-in for AppCompat's AlertDialog.Builder under another readable name: dialogs.AlertBuilder, its buttons named negative and positive.
package ui;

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

    public void negative(String text, DialogInterface.OnClickListener listener) {
        a(text, listener);
    }

    public void positive(String text, DialogInterface.OnClickListener listener) {
        setPositiveAction(text, listener);
    }
}
