// Stand-in for ServiceHelper's own shrunk name: H() reads the session store (kind 3); K(...) is its datatransport upload scheduling.
package z3;

import org.json.JSONObject;

public interface e_2 {
    JSONObject loadSession();

    void scheduleUpload(h6.i transportContext, int attemptNumber, boolean force);

    default JSONObject H() {
        return loadSession();
    }

    default void K(h6.i transportContext, int attemptNumber, boolean force) {
        scheduleUpload(transportContext, attemptNumber, force);
    }
}
