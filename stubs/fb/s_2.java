// Stand-in for OkHttpClient (shrunk name): the settings of its builder, used by every call it makes.
package fb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class s_2 {
    public final long connectTimeoutMillis;
    public final long readTimeoutMillis;
    public final long writeTimeoutMillis;
    public final boolean followRedirects;
    public final boolean followSslRedirects;
    public final List<p> interceptors;

    public s_2(r_2 builder) {
        connectTimeoutMillis = builder.connectTimeoutMillis;
        readTimeoutMillis = builder.readTimeoutMillis;
        writeTimeoutMillis = builder.writeTimeoutMillis;
        followRedirects = builder.h;
        followSslRedirects = builder.i_2;
        interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
    }
}
