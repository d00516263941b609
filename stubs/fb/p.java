// Stand-in for OkHttp's Interceptor (shrunk name): sees each request and proceeds through the chain.
package fb;

import java.io.IOException;

public interface p {
    w_2 a(kb.g_2 chain) throws IOException;
}
