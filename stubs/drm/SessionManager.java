// Stand-in for media3's DefaultDrmSessionManager as built by the merged DRM provider code: keeps its licence callback.
package drm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class SessionManager extends DrmManager {
    public final ArrayList sessions = new ArrayList();
    public byte[] offlineKeySetId;
    public final app.work.model.LicenseCallback callback;

    public SessionManager(UUID scheme, app.work.model.LicenseCallback callback, HashMap<String, String> keyRequestParameters,
            int[] trackTypes, boolean multiSession, loaderror.ErrorPolicy errorPolicy) {
        this.callback = callback;
    }
}
