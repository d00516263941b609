// Stand-in for WorkManager's Scheduler (shrunk name): compile-only.
package t4;

public interface f_2 {
    void b(String workSpecId);
}
