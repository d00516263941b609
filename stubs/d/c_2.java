// Stand-in for AndroidX ActivityResultLauncher (shrunk name): a = launch, through the activity that registered it.
package d;

public class c_2 {
    public final androidx.activity.ComponentActivity activity;
    public final androidx.fragment.app.f0_2 contract;
    public final b_2 callback;
    public final int requestCode;

    public c_2(androidx.activity.ComponentActivity activity, androidx.fragment.app.f0_2 contract, b_2 callback, int requestCode) {
        this.activity = activity;
        this.contract = contract;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    /** Kind 2 asks the permission named by input; other kinds start the Intent for a result (ActivityNotFoundException passes to the caller). */
    public void a(Object input) {
        if (contract.kind == 2) activity.requestPermissions(new String[] { (String) input }, requestCode);
        else activity.startActivityForResult((android.content.Intent) input, requestCode);
    }
}
