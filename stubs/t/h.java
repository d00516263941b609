// Stand-in for androidx.concurrent's ResolvableFuture (shrunk name): compile-only.
package t;

import java.util.concurrent.Executor;

public class h {
    public void g(Runnable listener, Executor executor) {
    }
}
