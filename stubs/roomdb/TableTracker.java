// Stand-in for Room's InvalidationTracker: the work tables it knows, and observers told of every change.
package roomdb;

import androidx.work.impl.WorkDatabase_Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import workdb.LiveDataContainer;

public final class TableTracker {
    public final LiveDataContainer liveDataContainer;
    public final Map tableIds = new HashMap<>();
    public final List<Runnable> observers = new CopyOnWriteArrayList<>();

    public TableTracker(WorkDatabase_Impl database) {
        liveDataContainer = new LiveDataContainer(database);
        for (String table : new String[]{"workspec", "workname", "worktag", "workprogress"}) {
            tableIds.put(table, tableIds.size());
        }
    }

    public String[] resolveViews(String[] names) {
        return names;
    }

    /**
     * Runs every observer on each call, whereas Room's InvalidationTracker notifies only observers
     * whose tables changed.
     */
    public void invalidate() {
        for (Runnable observer : observers) {
            observer.run();
        }
    }
}
