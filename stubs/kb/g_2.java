// Stand-in for OkHttp's RealInterceptorChain (shrunk name): hands a request to the next interceptor, and after the last one to the network.
package kb;

import java.io.IOException;

public final class g_2 {
    private final jb.j_2 call;
    private final int index;
    /** The request at this point of the chain. */
    public final d2.l_2 e;

    public g_2(jb.j_2 call, int index, d2.l_2 request) {
        this.call = call;
        this.index = index;
        this.e = request;
    }

    /** proceed(request): may be called again by an interceptor that retries. */
    public fb.w_2 b(d2.l_2 request) throws IOException {
        if (index >= call.client.interceptors.size()) {
            return call.exchange(request);
        }
        fb.p interceptor = call.client.interceptors.get(index);
        fb.w_2 response = interceptor.a(new g_2(call, index + 1, request));
        if (response == null) {
            throw new NullPointerException("interceptor " + interceptor + " returned null");
        }
        return response;
    }
}
