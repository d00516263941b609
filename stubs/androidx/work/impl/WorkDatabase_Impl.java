// Stand-in for WorkManager's generated database: the work manager stand-in's tables are its records (work.WorkRuntime).
package androidx.work.impl;

import roomdb.TableTracker;
import work.WorkRuntime;
import workdb.WorkSpecQueries;

public final class WorkDatabase_Impl extends WorkDatabase {
    public final WorkRuntime runtime;
    public final TableTracker invalidationTracker = new TableTracker(this);
    private final WorkSpecQueries workSpecDao = new WorkSpecQueries(this);

    public WorkDatabase_Impl(WorkRuntime runtime) {
        this.runtime = runtime;
    }

    public WorkSpecQueries workSpecDao() {
        return workSpecDao;
    }
}
