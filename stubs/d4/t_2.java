// Stand-in for a media3 merged class (pending format update / listener-and-handler pair, shrunk name): compile-only.
package d4;

public class t_2 {
    public Object p;
    public Object q;

    public t_2(l1.u_2 format, int reason, String sessionId, int kind) {
    }
}
