// Stand-in for WorkManagerImpl under its scheduling name: the one work manager of the application (see work.WorkRuntime).
package workruntime;

import android.content.Context;

import work.WorkRuntime;
import work.WorkScheduler;

public final class WorkSchedulerImpl extends WorkRuntime implements WorkScheduler {
    private static WorkSchedulerImpl instance;

    private WorkSchedulerImpl(Context context) {
        super(context);
    }

    /** One instance per application; a new application (a new test) gets a new one and the old one stops. */
    public static synchronized WorkSchedulerImpl getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            if (instance != null) {
                instance.shutdown();
            }
            instance = new WorkSchedulerImpl(application);
        }
        return instance;
    }
}
