// Stand-in for WorkManager's OneTimeWorkRequest.
package workapi;

import workspec.WorkDetails;

/**
 * Holds only the spec, with no id or tags.
 */
public final class OneOffRequest {
    public final WorkDetails spec;

    public OneOffRequest(WorkDetails spec) {
        this.spec = spec;
    }
}
