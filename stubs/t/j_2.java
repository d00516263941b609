// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Resolver (shrunk name): compile-only.
package t;

public interface j_2 {
    Object e(i completer) throws Exception;
}
