// Stand-in for the session store's shrunk name: app.core.ServiceHelper (kind 3) implements it, H() reads the session.
package z3;

import org.json.JSONObject;

public interface e_2 {
    JSONObject loadSession();

    default JSONObject H() {
        return loadSession();
    }
}
