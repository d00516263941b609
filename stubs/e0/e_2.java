// Stand-in for AndroidX ContextCompat (shrunk name): a = checkSelfPermission, c = getColorStateList.
package e0;

import android.content.Context;
import android.content.res.ColorStateList;

public class e_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    public static ColorStateList c(Context context, int id) {
        return context.getColorStateList(id);
    }
}
