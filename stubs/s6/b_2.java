// Stand-in for Play services cloud messaging's Rpc (shrunk name): compile-only.
package s6;

import java.util.Map;

public class b_2 {
    public Map a;
}
