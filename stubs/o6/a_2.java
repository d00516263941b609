// Stand-in for Google datatransport's EventStoreConfig (shrunk name): compile-only.
package o6;

public class a_2 {
    public int b;
    public long d;
}
