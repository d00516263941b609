// Stand-in for AndroidX ViewCompat's accessibility-action helpers under a readable name (compile-only).
package viewcompat;

import android.view.View;

public class ViewAccess {
    public static void removeAction(View view, int actionId) {
    }

    public static void notifyChanged(View view, int changeType) {
    }

    public static void replaceAction(View view, accessibility.ActionEntry action, pager.PageCommand command) {
    }
}
