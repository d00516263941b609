// Stand-in for the session store's readable name used by MainActivity and HiDrmProvider: app.core.ServiceHelper implements it.
package session;

import org.json.JSONObject;

public interface SessionStore {
    JSONObject loadSession();

    default JSONObject getSession() {
        return loadSession();
    }
}
