// Stand-in for media3's DataSpec (name picked for the unnamed type): a URI and the request headers.
package datasource;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DataRequest {
    public final Uri uri;
    public final Map<String, String> headers;

    public DataRequest(Uri uri) {
        this(uri, new LinkedHashMap<>());
    }

    public DataRequest(Uri uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = new LinkedHashMap<>(headers);
    }
}
