// Stand-in for FirebaseApp: no Firebase app is registered here (push messaging can't be had), so listApps() is empty.
package firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppInstance extends core.AppHandle {
    public Context appContext;

    public static List<AppInstance> listApps() {
        return new ArrayList<>();
    }

    public static AppInstance defaultApp() {
        throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
    }

    public void ensureActive() {
    }
}
