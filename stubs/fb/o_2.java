// Stand-in for OkHttp's HttpUrl (shrunk name): an http or https URL and its host.
package fb;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public final class o_2 {
    /** The host, lower-cased. */
    public final String h;
    private final String url;

    /** Only http and https URLs with a host are accepted, as HttpUrl does. */
    public o_2(String url) {
        URL parsed;
        try {
            parsed = new URL(url);
        } catch (MalformedURLException error) {
            throw new IllegalArgumentException("Expected URL scheme 'http' or 'https' but was '" + url + "'", error);
        }
        String scheme = parsed.getProtocol();
        if ((!scheme.equals("http") && !scheme.equals("https")) || parsed.getHost().isEmpty()) {
            throw new IllegalArgumentException("Invalid URL: " + url);
        }
        this.h = parsed.getHost().toLowerCase(Locale.US);
        this.url = url;
    }

    public boolean isHttps() {
        return url.regionMatches(true, 0, "https:", 0, 6);
    }

    @Override
    public String toString() {
        return url;
    }
}
