// Stand-in for WorkManager's CancelWorkRunnable helper: compile-only.
package exec;

public final class WorkCanceller {
    public static void cancel(work.WorkRuntime runtime, String id) {
    }
}
