// Stand-in for WorkManager's WorkRequest.Builder: build() gives a OneOffRequest, or a RepeatingRequest when an interval is set.
package requests;

import workapi.OneOffRequest;
import workapi.RepeatingRequest;
import workspec.WorkDetails;

public abstract class RequestBuilder {
    public final WorkDetails spec;

    protected RequestBuilder(WorkDetails spec) {
        this.spec = spec;
    }

    public Object build() {
        return spec.intervalMillis > 0 ? new RepeatingRequest(spec) : new OneOffRequest(spec);
    }
}
