// Stand-in for OkHttpClient under the invented name the player's HTTP stack uses: the NET stand-in's client.
package http;

public class HttpClient extends fb.s_2 {
    public HttpClient(HttpClientConfig config) {
        super(redirects(config));
    }

    private static HttpClientConfig redirects(HttpClientConfig config) {
        config.h = config.followRedirects;
        config.i_2 = config.followSslRedirects;
        return config;
    }
}
