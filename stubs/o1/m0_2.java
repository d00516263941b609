// Stand-in for media3's TimestampAdjuster (shrunk name): compile-only.
package o1;

public class m0_2 {
    public long b;
    public long c;

    public long d() {
        return 0L;
    }
}
