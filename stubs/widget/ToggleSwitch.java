// Stand-in for AppCompat's SwitchCompat under a readable name, on android.widget.Switch.
package widget;

import android.content.Context;

public class ToggleSwitch extends android.widget.Switch {
    public ToggleSwitch(Context context) {
        super(context);
    }
}
