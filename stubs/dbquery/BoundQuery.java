// Stand-in for Room's RoomSQLiteQuery as named by merged WorkManager DAO code: compile-only.
package dbquery;

public class BoundQuery {
    public static BoundQuery acquire(int argumentCount, String sql) {
        return new BoundQuery();
    }

    public void bindString(int index, String value) {
    }

    public void bindNumber(int index, long value) {
    }

    public void release() {
    }
}
