// Stand-in for WorkManager's WorkSpec: the worker class, its input and constraints, and the repeat interval (0 = one-off).
package workspec;

import workapi.WorkConstraints;
import workapi.WorkInput;

public final class WorkDetails {
    public final Class workerClass;
    public final long intervalMillis;
    public WorkConstraints constraints;
    public WorkInput input;

    public WorkDetails(Class workerClass, long intervalMillis) {
        this.workerClass = workerClass;
        this.intervalMillis = intervalMillis;
    }
}
