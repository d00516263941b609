// Stand-in for WorkManager's PeriodicWorkRequest.
package workapi;

import workspec.WorkDetails;

/**
 * Holds only the spec, with no id or tags.
 */
public final class RepeatingRequest {
    public final WorkDetails spec;

    public RepeatingRequest(WorkDetails spec) {
        this.spec = spec;
    }
}
