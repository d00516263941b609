// Stand-in for Room's CursorUtil (merged library code under an app name): compile-only.
package app.work.model;

import android.database.Cursor;

public final class CursorColumns {
    public static int columnIndex(Cursor cursor, String name) {
        return 0;
    }
}
