// Stand-in for WorkManager's WorkSpecDao_Impl: the database it queries.
package workdb;

import androidx.work.impl.WorkDatabase_Impl;

public final class WorkSpecQueries {
    public final WorkDatabase_Impl database;

    public WorkSpecQueries(WorkDatabase_Impl database) {
        this.database = database;
    }
}
