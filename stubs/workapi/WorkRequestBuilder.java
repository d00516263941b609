// Stand-in for WorkManager's OneTimeWorkRequest.Builder(Class) and PeriodicWorkRequest.Builder(Class, long, TimeUnit).
package workapi;

import java.util.concurrent.TimeUnit;

import requests.RequestBuilder;
import workspec.WorkDetails;

public final class WorkRequestBuilder extends RequestBuilder {
    public WorkRequestBuilder(Class workerClass) {
        super(new WorkDetails(workerClass, 0L));
    }

    public WorkRequestBuilder(Class workerClass, long repeatInterval, TimeUnit unit) {
        // Unlike WorkManager, this applies no 15-minute minimum to the repeat interval.
        super(new WorkDetails(workerClass, unit.toMillis(repeatInterval)));
    }
}
