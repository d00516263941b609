// Stand-in for a serial executor (WorkManager SerialExecutorImpl / Room TransactionExecutor): compile-only.
package exec;

public class QueuedExecutor {
    public void scheduleNext() {
    }
}
