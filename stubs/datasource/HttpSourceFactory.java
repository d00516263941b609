// Stand-in for media3's OkHttpDataSource.Factory (invented name): each request is a call on the NET stand-in's
// client (its interceptors, timeouts and redirect settings apply); a non-2xx answer throws
// InvalidResponseCodeException (q1.w_2).
package datasource;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Each channel sends one request through jb.j_2 on the shared client and streams the body; a
 * status outside 200 to 299 closes the response and throws.
 */
public final class HttpSourceFactory implements SourceFactory {
    public final http.HttpClient client;
    public String userAgent;

    public HttpSourceFactory(http.HttpClient client) {
        this.client = client;
    }

    @Override
    public DataChannel createChannel() {
        return new DataChannel() {
            private fb.w_2 response;
            private InputStream body;
            private Uri uri;

            @Override
            public long open(DataRequest request) throws IOException {
                uri = request.uri;
                fb.l_2 headers = new fb.l_2();
                if (userAgent != null) headers.set("User-Agent", userAgent);
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    headers.set(header.getKey(), header.getValue());
                }
                fb.o_2 url;
                try {
                    url = new fb.o_2(request.uri.toString());
                } catch (IllegalArgumentException error) {
                    throw new IOException(error.getMessage(), error);
                }
                fb.u_2 content = request.body == null ? null
                        : new fb.u_2(new fb.q("application/octet-stream"), request.body.length, request.body);
                response = new jb.j_2(client, new d2.l_2(request.method, url, headers, content)).e();
                int status = response.r;
                if (status < 200 || status > 299) {
                    // The error response is closed unread, unlike media3's OkHttpDataSource, which
                    // reads the error body into the exception first.
                    response.close();
                    response = null;
                    throw new q1.w_2(status, request.uri.toString());
                }
                body = response.u.h().y();
                return response.u.a();
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return body.read(buffer, offset, length);
            }

            @Override
            public Uri getUri() {
                return uri;
            }

            @Override
            public void close() {
                if (response != null) response.close();
                response = null;
                body = null;
            }
        };
    }
}
