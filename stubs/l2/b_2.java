// Stand-in for media3 HLS steering manifest's URI replacement (shrunk name): compile-only.
package l2;

import java.util.Map;

public class b_2 {
    public String a;
    public Map b;
    public q8.y1_2 d;
}
