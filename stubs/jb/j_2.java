// Stand-in for OkHttp's RealCall (shrunk name): runs the client's interceptors, then sends the request with the JDK's HTTP client (HttpURLConnection refuses PATCH and the Origin header), following redirects only as the client allows.
package jb;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Pins HTTP/1.1 and buffers each request body in memory before sending it, whereas OkHttp
 * negotiates HTTP/2 over TLS and streams bodies.
 */
public final class j_2 {
    private static final Map<fb.s_2, HttpClient> TRANSPORTS = new WeakHashMap<>();
    private static final Set<String> RESTRICTED = Set.of("connection", "content-length", "expect", "host", "upgrade");

    public final fb.s_2 client;
    private final d2.l_2 request;
    private boolean executed;

    public j_2(fb.s_2 client, d2.l_2 request) {
        this.client = client;
        this.request = request;
    }

    /** execute() */
    public fb.w_2 e() throws IOException {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        return new kb.g_2(this, 0, request).b(request);
    }

    /** The step after the last interceptor: the exchange and any redirects the client follows. */
    public fb.w_2 exchange(d2.l_2 request) throws IOException {
        for (int followUps = 0; ; followUps++) {
            fb.w_2 response = send(request);
            d2.l_2 next = redirect(request, response);
            if (next == null) {
                return response;
            }
            response.close();
            // Only redirects are followed up here; OkHttp's own follow-up step also handles 401,
            // 407, 408, 421 and 503 responses.
            if (followUps == 20) {
                throw new ProtocolException("Too many follow-up requests: 21");
            }
            request = next;
        }
    }

    private d2.l_2 redirect(d2.l_2 request, fb.w_2 response) {
        int code = response.r;
        String location = response.header("Location");
        if (!client.followRedirects || location == null
            || !(code >= 300 && code <= 303 || code == 307 || code == 308)) {
            return null;
        }
        fb.o_2 from = (fb.o_2) request.b;
        fb.o_2 to;
        try {
            to = new fb.o_2(new URL(new URL(from.toString()), location).toString());
        } catch (MalformedURLException | IllegalArgumentException error) {
            return null;
        }
        if (from.isHttps() != to.isHttps() && !client.followSslRedirects) {
            return null;
        }
        a9.w_2 builder = request.k().z(to.toString());
        if (!request.method.equals("GET") && !request.method.equals("HEAD") && code != 307 && code != 308) {
            builder.u("GET", null);
            ((fb.l_2) builder.r).k("Content-Type").k("Content-Length").k("Transfer-Encoding");
        }
        // Credentials are not sent on to another host.
        if (!from.h.equals(to.h)) {
            ((fb.l_2) builder.r).k("Authorization");
        }
        return builder.i();
    }

    private fb.w_2 send(d2.l_2 request) throws IOException {
        HttpRequest.Builder builder;
        try {
            builder = HttpRequest.newBuilder(URI.create(request.b.toString()));
        } catch (IllegalArgumentException error) {
            throw new IOException("Invalid URL: " + request.b, error);
        }
        // The JDK client has one timeout for the whole wait up to the response headers.
        if (client.readTimeoutMillis > 0) {
            // The client's write timeout is never applied, unlike OkHttp, which times each write
            // with it.
            builder.timeout(Duration.ofMillis(client.readTimeoutMillis));
        }
        List<String> headers = request.headers.namesAndValues;
        for (int index = 0; index < headers.size(); index += 2) {
            // The JDK client writes these itself, as OkHttp's bridge does.
            if (!RESTRICTED.contains(headers.get(index).toLowerCase(Locale.US))) {
                builder.header(headers.get(index), headers.get(index + 1));
            }
        }
        HttpRequest.BodyPublisher publisher = HttpRequest.BodyPublishers.noBody();
        if (request.body != null) {
            if (request.body.contentType() != null && request.headers.namesAndValues.stream()
                .noneMatch("Content-Type"::equalsIgnoreCase)) {
                builder.header("Content-Type", request.body.contentType().toString());
            }
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            request.body.writeTo(bytes);
            publisher = HttpRequest.BodyPublishers.ofByteArray(bytes.toByteArray());
        }
        builder.method(request.method, publisher);
        HttpResponse<InputStream> response;
        try {
            response = transport().send(builder.build(), HttpResponse.BodyHandlers.ofInputStream());
        } catch (InterruptedException error) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("interrupted");
        }
        // The reason phrase is left empty, where OkHttp keeps the one from the status line.
        long length = response.headers().firstValueAsLong("Content-Length").orElse(-1L);
        return new fb.w_2(request, response.statusCode(), "", response.headers().map(),
            new fb.y_2(response.body(), length));
    }

    private HttpClient transport() {
        synchronized (TRANSPORTS) {
            return TRANSPORTS.computeIfAbsent(client, settings -> HttpClient.newBuilder()
                .version(HttpClient.Version.HTTP_1_1)
                .followRedirects(HttpClient.Redirect.NEVER)
                .connectTimeout(Duration.ofMillis(settings.connectTimeoutMillis > 0
                    ? settings.connectTimeoutMillis : Long.MAX_VALUE))
                .build());
        }
    }
}
