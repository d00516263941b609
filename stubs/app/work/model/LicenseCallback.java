// Stand-in for media3's HttpMediaDrmCallback (merged library code under an app name): compile-only.
package app.work.model;

import java.util.HashMap;

public class LicenseCallback {
    public final HashMap requestProperties = new HashMap();

    public LicenseCallback(String licenseUrl, datasource.SourceFactory dataSourceFactory) {
    }
}
