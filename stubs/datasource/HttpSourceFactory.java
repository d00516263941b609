// Stand-in for media3's OkHttpDataSource.Factory (invented name): HTTP requests on HttpURLConnection with the
// client's timeouts and redirect setting; a non-2xx answer throws InvalidResponseCodeException (q1.w_2).
package datasource;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class HttpSourceFactory implements SourceFactory {
    public final http.HttpClient client;
    public String userAgent;

    public HttpSourceFactory(http.HttpClient client) {
        this.client = client;
    }

    @Override
    public DataChannel createChannel() {
        return new DataChannel() {
            private HttpURLConnection connection;
            private InputStream body;
            private Uri uri;

            @Override
            public long open(DataRequest request) throws IOException {
                uri = request.uri;
                connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
                connection.setConnectTimeout((int) client.connectTimeoutMillis);
                connection.setReadTimeout((int) client.readTimeoutMillis);
                connection.setInstanceFollowRedirects(client.followRedirects);
                if (userAgent != null) connection.setRequestProperty("User-Agent", userAgent);
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                int status = connection.getResponseCode();
                if (status < 200 || status > 299) {
                    connection.disconnect();
                    throw new q1.w_2(status, request.uri.toString());
                }
                body = connection.getInputStream();
                return connection.getContentLengthLong();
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
            public void close() throws IOException {
                if (body != null) body.close();
                if (connection != null) connection.disconnect();
                body = null;
                connection = null;
            }
        };
    }
}
