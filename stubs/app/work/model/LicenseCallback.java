// Stand-in for media3's HttpMediaDrmCallback (merged library code under an app name): posts the DRM device's key
// request to the licence URL through the data-source factory it was given, with the request properties.
package app.work.model;

import java.util.HashMap;

public class LicenseCallback {
    public final HashMap requestProperties = new HashMap();

    public final String licenseUrl;
    public final datasource.SourceFactory dataSourceFactory;

    public LicenseCallback(String licenseUrl, datasource.SourceFactory dataSourceFactory) {
        this.licenseUrl = licenseUrl;
        this.dataSourceFactory = dataSourceFactory;
    }

    /** executeKeyRequest: the licence server's answer to the key request. */
    public byte[] executeKeyRequest(byte[] keyRequest) throws java.io.IOException {
        java.util.LinkedHashMap<String, String> headers = new java.util.LinkedHashMap<>();
        synchronized (requestProperties) {
            headers.putAll(requestProperties);
        }
        headers.put("Content-Type", "application/octet-stream");
        datasource.DataChannel channel = dataSourceFactory.createChannel();
        try {
            channel.open(new datasource.DataRequest(android.net.Uri.parse(licenseUrl), headers, "POST", keyRequest));
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int count; (count = channel.read(buffer, 0, buffer.length)) != -1;) out.write(buffer, 0, count);
            return out.toByteArray();
        } finally {
            channel.close();
        }
    }
}
