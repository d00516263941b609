// Stand-in for OkHttp's OkHttpClient.Builder under the invented name the player's HTTP stack uses: the NET
// stand-in's builder (fb.r_2) with readable setters.
package http;

import java.util.concurrent.TimeUnit;

public class HttpClientConfig extends fb.r_2 {
    public boolean followRedirects = true;
    public boolean followSslRedirects = true;

    public HttpClientConfig connectTimeout(long seconds) {
        b(seconds);
        return this;
    }

    public HttpClientConfig readTimeout(long seconds) {
        c(seconds);
        return this;
    }

    public HttpClientConfig writeTimeout(long timeout, TimeUnit unit) {
        a(timeout, unit);
        return this;
    }
}
