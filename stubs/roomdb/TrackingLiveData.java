// Stand-in for Room's RoomTrackingLiveData: re-runs its query while observed, whenever the tracker reports a change.
package roomdb;

import androidx.lifecycle.a0_2;
import androidx.work.impl.WorkDatabase_Impl;

import workdb.LiveDataContainer;
import workdb.QueryCallable;

public final class TrackingLiveData extends a0_2 {
    private final WorkDatabase_Impl database;
    private final Runnable refresh;

    public TrackingLiveData(WorkDatabase_Impl database, LiveDataContainer container, QueryCallable query,
            String[] tables) {
        this.database = database;
        this.refresh = () -> h(query.call());
    }

    @Override
    protected void onActive() {
        database.invalidationTracker.observers.add(refresh);
        // Queries on the calling thread, whereas RoomTrackingLiveData queries on a background
        // executor.
        refresh.run();
    }

    @Override
    protected void onInactive() {
        database.invalidationTracker.observers.remove(refresh);
    }
}
