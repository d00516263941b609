// Stand-in for Google datatransport's SQLiteEventStore (invented readable name): compile-only.
package store;

public class SqlEventRepository implements EventRepository, sync.SyncGuard {
    public Object runLocked(p6.b_2 section) {
        return null;
    }
}
