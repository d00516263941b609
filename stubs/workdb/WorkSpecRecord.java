// Stand-in for WorkManager's WorkSpec row of one work item: its id, spec and state; INFO_MAPPER turns rows into WorkStatus.
package workdb;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Future;

import tasks.IndexedFunction;
import workapi.WorkStatus;
import workspec.WorkDetails;

public final class WorkSpecRecord {
    public static final IndexedFunction INFO_MAPPER = rows -> {
        List<WorkStatus> statuses = new ArrayList<>();
        for (Object row : (List) rows) {
            statuses.add(((WorkSpecRecord) row).status());
        }
        return statuses;
    };

    public final UUID id = UUID.randomUUID();
    public final WorkDetails spec;
    public Future<?> future;
    private int state = WorkStatus.ENQUEUED;

    public WorkSpecRecord(WorkDetails spec) {
        this.spec = spec;
    }

    public synchronized WorkStatus status() {
        return new WorkStatus(id, state);
    }

    public synchronized boolean move(int from, int to) {
        if (state != from) {
            return false;
        }
        state = to;
        return true;
    }

    /** Stops the work (interrupting a running worker); false when it had already finished. */
    public synchronized boolean cancel() {
        if (future != null) {
            future.cancel(true);
        }
        if (state == WorkStatus.SUCCEEDED || state == WorkStatus.FAILED || state == WorkStatus.CANCELLED) {
            return false;
        }
        state = WorkStatus.CANCELLED;
        return true;
    }
}
