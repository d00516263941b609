// Stand-in for WorkManager's WorkInfo: the id and state of one work item at the time it was read.
package workapi;

import java.util.UUID;

public final class WorkStatus {
    public static final int ENQUEUED = 1;
    public static final int RUNNING = 2;
    public static final int SUCCEEDED = 3;
    public static final int FAILED = 4;
    public static final int CANCELLED = 6;

    public final UUID id;
    public final int state;

    public WorkStatus(UUID id, int state) {
        this.id = id;
        this.state = state;
    }
}
