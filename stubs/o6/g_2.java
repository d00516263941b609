// Stand-in for datatransport's SQLiteEventStore.Function (shrunk name): compile-only.
package o6;

public interface g_2 {
    Object apply(Object value);
}
