// Stand-in for media3 HLS's steering callback / playlist tracker (shrunk name): compile-only.
package b2;

import java.util.Map;

public class d_2 {
    public Object G;
    public Map r;

    public q8.k0_2 c(int group) {
        return null;
    }
}
