// Stand-in for datatransport's PersistedEvent (shrunk name): compile-only.
package o6;

public class b_2 {
    public long a;
    public h6.i b;
    public h6.h c;

    public b_2(long id, h6.i context, h6.h event) {
    }
}
