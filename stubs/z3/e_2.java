// Stand-in for datatransport's WorkScheduler as the merged upload code (n6.g_2) names it: K(...) is its
// schedule(...), which app.core.ServiceHelper carries out as scheduleUpload. Compile-only.
package z3;

public interface e_2 {
    void scheduleUpload(h6.i transportContext, int attemptNumber, boolean force);

    default void K(h6.i transportContext, int attemptNumber, boolean force) {
        scheduleUpload(transportContext, attemptNumber, force);
    }
}
