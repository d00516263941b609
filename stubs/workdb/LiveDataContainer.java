// Stand-in for Room's InvalidationLiveDataContainer: holds the database its live queries read.
package workdb;

import androidx.work.impl.WorkDatabase_Impl;

public final class LiveDataContainer {
    public final WorkDatabase_Impl database;

    public LiveDataContainer(WorkDatabase_Impl database) {
        this.database = database;
    }
}
