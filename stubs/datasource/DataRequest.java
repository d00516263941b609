// Stand-in for media3's DataSpec (name picked for the unnamed type): a URI, the request headers, the method and body.
package datasource;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DataRequest {
    public final Uri uri;
    public final Map<String, String> headers;
    public final String method;
    public final byte[] body;

    public DataRequest(Uri uri) {
        this(uri, new LinkedHashMap<>(), "GET", null);
    }

    public DataRequest(Uri uri, Map<String, String> headers, String method, byte[] body) {
        this.uri = uri;
        this.headers = new LinkedHashMap<>(headers);
        this.method = method;
        this.body = body;
    }
}
