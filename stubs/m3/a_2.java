// Stand-in for media3's CuesWithTiming (shrunk name): compile-only.
package m3;

import java.util.List;

public class a_2 {
    public List a;
    public long b;
    public long c;
    public long d;
}
