// Stand-in for a media3 codec renderer/adapter (shrunk name): compile-only.
package d2;

import java.util.concurrent.atomic.AtomicReference;

public class v_2 {
    public AtomicReference S;
    public Object M;

    public Object q(b5.u_2 input, Object state, int flags) {
        return null;
    }
}
