// Stand-in for AppCompat's AlertDialog.Builder (shrunk name) on android.app.AlertDialog: field a = the params, a(..) = negative, b(..) = positive, c() = show.
package g;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class g_2 {

    /** AlertParams: f = message, k = cancel listener (message is the same slot under the readable builders' name). */
    public static class Params {
        public CharSequence f;
        public CharSequence message;
        public DialogInterface.OnCancelListener k;
        public CharSequence title;
        public View view;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;
    }

    public final Context context;
    public final Params a = new Params();

    public g_2(Context context) {
        this.context = context;
    }

    public g_2 setTitle(CharSequence title) {
        a.title = title;
        return this;
    }

    public g_2 setView(View view) {
        a.view = view;
        return this;
    }

    public g_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
        a.negativeText = text;
        a.negativeListener = listener;
        return this;
    }

    public g_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
        a.positiveText = text;
        a.positiveListener = listener;
        return this;
    }

    public h create() {
        h dialog = new h(context);
        if (a.title != null) dialog.setTitle(a.title);
        CharSequence message = a.f != null ? a.f : a.message;
        if (message != null) dialog.setMessage(message);
        if (a.view != null) dialog.setView(a.view);
        if (a.positiveText != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, a.positiveText, a.positiveListener);
        if (a.negativeText != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, a.negativeText, a.negativeListener);
        if (a.k != null) dialog.setOnCancelListener(a.k);
        return dialog;
    }

    public h c() {
        h dialog = create();
        dialog.show();
        return dialog;
    }
}
