// Stand-in for OkHttp's OkHttpClient.Builder (shrunk name): timeouts, redirect flags and interceptors.
package fb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class r_2 {
    long connectTimeoutMillis = 10_000;
    long readTimeoutMillis = 10_000;
    long writeTimeoutMillis = 10_000;
    /** followRedirects */
    public boolean h = true;
    /** followSslRedirects */
    public boolean i_2 = true;
    /** Application interceptors, run in order before the network. */
    public final List<p> interceptors = new ArrayList<>();

    /** Connect timeout in seconds. */
    public r_2 b(long seconds) {
        connectTimeoutMillis = TimeUnit.SECONDS.toMillis(seconds);
        return this;
    }

    /** Read timeout in seconds. */
    public r_2 c(long seconds) {
        readTimeoutMillis = TimeUnit.SECONDS.toMillis(seconds);
        return this;
    }

    /** Write timeout. */
    public r_2 a(long timeout, TimeUnit unit) {
        writeTimeoutMillis = unit.toMillis(timeout);
        return this;
    }
}
