// Stand-in for AppCompat's SwitchCompat (shrunk name): the same switch as widget.ToggleSwitch, on android.widget.Switch.
package m;

import android.content.Context;

public class p2_2 extends widget.ToggleSwitch {
    public p2_2(Context context) {
        super(context);
    }
}
