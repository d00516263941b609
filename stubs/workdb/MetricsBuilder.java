// Stand-in for WorkManager's TaskExecutor (WorkRuntime.taskExecutor): runs each task at once on the calling thread.
package workdb;

public final class MetricsBuilder {
    public void execute(Runnable task) {
        task.run();
    }
}
