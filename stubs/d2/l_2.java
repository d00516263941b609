// Stand-in for a shrunk name that is OkHttp's Request in the app (method, URL, headers, body) and, compile-only, datatransport's EventInternal.Builder in merged library code.
package d2;

import java.util.Map;

public final class l_2 {
    /** The URL (an fb.o_2) for a request; the transport name for an event builder. */
    public Object b;
    public final String method;
    public final fb.l_2 headers;
    public final fb.u_2 body;

    // EventInternal.Builder members, used only by unreachable merged library code.
    public Object c;
    public Object d;
    public long e;
    public long f;
    public Map g;

    public l_2(String method, fb.o_2 url, fb.l_2 headers, fb.u_2 body) {
        this.method = method;
        this.b = url;
        this.headers = new fb.l_2(headers);
        this.body = body;
    }

    public l_2(int unused) {
        this.method = null;
        this.headers = null;
        this.body = null;
    }

    /** newBuilder(): a builder holding this request's method, URL, headers and body. */
    public a9.w_2 k() {
        return new a9.w_2(this);
    }

    public l_2 a(Object key, Object value) {
        return this;
    }

    public <T> T d() {
        return null;
    }
}
