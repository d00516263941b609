// Stand-in for a merged Runnable filed under a datatransport package (shrunk name): compile-only.
package n6;

public class c_2 {
    public c_2(int kind, Object owner, Object action) {
    }
}
