// Stand-in for AppCompat's AppCompatActivity (shrunk name): the activity base of MainActivity, PlaybackActivity and FlyghtActivity.
package g;

public class k_2 extends androidx.activity.ComponentActivity {
    public static final int LAYOUT_DIRECTION_LTR = android.view.View.LAYOUT_DIRECTION_LTR;
}
