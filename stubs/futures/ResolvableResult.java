// Stand-in for a settable future (androidx.concurrent ResolvableFuture-like): compile-only.
package futures;

public class ResolvableResult {
    public boolean complete(Object value) {
        return false;
    }

    public boolean fail(Throwable error) {
        return false;
    }
}
