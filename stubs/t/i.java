// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Completer (shrunk name): compile-only.
package t;

public class i {
    public h c;

    public boolean a(Object value) {
        return false;
    }

    public boolean b(Throwable error) {
        return false;
    }
}
