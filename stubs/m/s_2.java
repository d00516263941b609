// Stand-in for AppCompat's AppCompatDrawableManager (shrunk name; compile-only): a = the resource manager with d = getDrawable.
package m;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class s_2 {
    public static class Manager {
        public Drawable d(Context context, int id, boolean failIfNotKnown) {
            return null;
        }
    }

    public final Manager a = new Manager();

    public static s_2 a() {
        return new s_2();
    }
}
