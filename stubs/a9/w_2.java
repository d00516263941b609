// Stand-in for a shrunk name that is OkHttp's Request.Builder in the app and, compile-only, Firebase's ComponentContainer in merged library code.
package a9;

public final class w_2 {
    private fb.o_2 url;
    private String method = "GET";
    private fb.u_2 body;
    /** The headers builder (an fb.l_2). */
    public Object r;

    public w_2() {
        r = new fb.l_2();
    }

    public w_2(d2.l_2 request) {
        url = (fb.o_2) request.b;
        method = request.method;
        body = request.body;
        r = new fb.l_2(request.headers);
    }

    /** url(String): ws: and wss: become http: and https:; anything but an http(s) URL throws. */
    public w_2 z(String url) {
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            url = "http:" + url.substring(3);
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            url = "https:" + url.substring(4);
        }
        this.url = new fb.o_2(url);
        return this;
    }

    /** header(name, value): replaces any header of that name. */
    public w_2 t(String name, String value) {
        ((fb.l_2) r).set(name, value);
        return this;
    }

    /** method(method, body): GET and HEAD take no body; POST, PUT and PATCH need one. */
    public w_2 u(String method, fb.u_2 body) {
        if (method.isEmpty()) {
            throw new IllegalArgumentException("method.isEmpty() == true");
        }
        if (body != null && (method.equals("GET") || method.equals("HEAD"))) {
            throw new IllegalArgumentException("method " + method + " must not have a request body.");
        }
        if (body == null && (method.equals("POST") || method.equals("PUT") || method.equals("PATCH"))) {
            throw new IllegalArgumentException("method " + method + " must have a request body.");
        }
        this.method = method;
        this.body = body;
        return this;
    }

    /** build() */
    public d2.l_2 i() {
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        return new d2.l_2(method, url, (fb.l_2) r, body);
    }

    public Object b(Class type) {
        return null;
    }
}
