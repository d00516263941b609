// Stand-in for Google datatransport's PriorityMapping (shrunk name): compile-only.
package r6;

public final class a_2 {
    public static int a(e6.d_2 priority) {
        return 0;
    }
}
