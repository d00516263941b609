// Stand-in for WorkManager's task executor as named by merged library code: compile-only.
package runner;

public interface TaskRunner {
    void execute(Runnable task);
}
