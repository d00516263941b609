// Stand-in for WorkManager (WorkManagerImpl): unique work by name, each run by its worker class on a scheduled executor.
package work;

import android.content.Context;
import android.util.Log;

import androidx.work.impl.WorkDatabase_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import workapi.OneOffRequest;
import workapi.RepeatingRequest;
import workapi.WorkInput;
import workapi.WorkStatus;
import workapi.Worker;
import workdb.MetricsBuilder;
import workdb.WorkSpecRecord;
import workruntime.WorkSchedulerImpl;
import workspec.WorkDetails;

/**
 * A unique name holds one work item; enqueueing under the name again cancels and replaces it. One-off work runs once;
 * repeating work runs at once and then after each interval, going back to ENQUEUED after each run. Every state change
 * is told to the observers of database.invalidationTracker (the LiveData of DialogClickHandler).
 */
public abstract class WorkRuntime {
    public final Context context;
    public final WorkDatabase_Impl database = new WorkDatabase_Impl(this);
    public final MetricsBuilder taskExecutor = new MetricsBuilder();
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, task -> {
        Thread thread = new Thread(task, "work-manager");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, WorkSpecRecord> unique = new HashMap<>();

    protected WorkRuntime(Context context) {
        this.context = context;
    }

    public static WorkRuntime getInstance(Context context) {
        return WorkSchedulerImpl.getInstance(context);
    }

    public synchronized void enqueueUnique(String name, OneOffRequest request) {
        start(name, request.spec);
    }

    public synchronized void enqueueUniquePeriodic(String name, RepeatingRequest request) {
        start(name, request.spec);
    }

    public void cancelUnique(String name) {
        WorkSpecRecord record;
        synchronized (this) {
            record = unique.get(name);
        }
        if (record != null && record.cancel()) {
            database.invalidationTracker.invalidate();
        }
    }

    protected void shutdown() {
        executor.shutdownNow();
    }

    /** The work items under a unique name (none or one). */
    public synchronized List<WorkSpecRecord> records(String name) {
        List<WorkSpecRecord> records = new ArrayList<>();
        if (unique.containsKey(name)) {
            records.add(unique.get(name));
        }
        return records;
    }

    private void start(String name, WorkDetails spec) {
        WorkSpecRecord previous = unique.get(name);
        if (previous != null) {
            previous.cancel();
        }
        WorkSpecRecord record = new WorkSpecRecord(spec);
        unique.put(name, record);
        Runnable run = () -> run(record);
        record.future = spec.intervalMillis > 0
                ? executor.scheduleWithFixedDelay(run, 0L, spec.intervalMillis, TimeUnit.MILLISECONDS)
                : executor.submit(run);
        database.invalidationTracker.invalidate();
    }

    private void run(WorkSpecRecord record) {
        if (!record.move(WorkStatus.ENQUEUED, WorkStatus.RUNNING)) {
            return;
        }
        database.invalidationTracker.invalidate();
        boolean succeeded = false;
        try {
            Worker worker = (Worker) record.spec.workerClass.getConstructor(Context.class, WorkInput.class)
                    .newInstance(context, record.spec.input);
            succeeded = worker.doWork();
        } catch (Exception e) {
            Log.w("WorkManager", "Work " + record.id + " failed", e);
        }
        int next = record.spec.intervalMillis > 0 ? WorkStatus.ENQUEUED
                : succeeded ? WorkStatus.SUCCEEDED : WorkStatus.FAILED;
        if (record.move(WorkStatus.RUNNING, next)) {
            database.invalidationTracker.invalidate();
        }
    }
}
