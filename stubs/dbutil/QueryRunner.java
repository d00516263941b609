// Stand-in for Room's DBUtil.query as named by merged WorkManager DAO code: compile-only.
package dbutil;

import android.database.Cursor;

public final class QueryRunner {
    public static Cursor query(androidx.work.impl.WorkDatabase database, dbquery.BoundQuery query, boolean maybeCopy) {
        return null;
    }
}
