// Stand-in for WorkManager's public API type; workruntime.WorkSchedulerImpl is the one implementation.
package work;

import workapi.OneOffRequest;

public interface WorkScheduler {
    void enqueueUnique(String name, OneOffRequest request);
}
