// Stand-in for Google datatransport's SQLiteEventStore (shrunk name): compile-only.
package o6;

import android.database.sqlite.SQLiteDatabase;

public class i implements c_2 {
    public Clock p;
    public a_2 r;

    public java.util.ArrayList m(SQLiteDatabase database, h6.i context, int limit) {
        return new java.util.ArrayList();
    }

    public static String r(Iterable ids) {
        return "()";
    }

    public SQLiteDatabase a() {
        return null;
    }

    public void n(long count, k6.c_2 reason, String logSource) {
    }

    /** The store's clock. */
    public static class Clock {
        public long g() {
            return 0L;
        }
    }
}
