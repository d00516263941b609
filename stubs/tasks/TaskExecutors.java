// Stand-in for Play services Tasks' TaskExecutors: compile-only.
package tasks;

public class TaskExecutors {
    public static executors.DirectExecutor direct;
}
