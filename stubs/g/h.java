// Stand-in for AppCompat's AlertDialog (shrunk name): field t (the controller) holds the positive Button in i once shown.
package g;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

public class h extends c0_2 {

    /** AlertController: i = the positive button. */
    public static class Controller {
        public Button i;
    }

    public final Controller t = new Controller();

    public h(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        t.i = getButton(DialogInterface.BUTTON_POSITIVE);
    }
}
