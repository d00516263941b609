// Stand-in for Play services Tasks' Task (shrunk name): compile-only.
package m7;

public class n_2 {
    public Object f() {
        return null;
    }

    public n_2 c(java.util.concurrent.Executor executor, Object continuation) {
        return null;
    }
}
