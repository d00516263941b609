// Stand-in for AppCompat's AppCompatResources (shrunk name): h = getDrawable.
package nb;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class l_2 {
    public static Drawable h(Context context, int id) {
        return context.getDrawable(id);
    }
}
