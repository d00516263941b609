// Stand-in for AppCompat's AppCompatImageView (shrunk name), on android.widget.ImageView.
package m;

import android.content.Context;
import android.util.AttributeSet;

public class x_2 extends android.widget.ImageView {
    public x_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
