// Stand-in for Google datatransport's TransportContext.Builder / CCT request (merged shrunk name): compile-only.
package b5;

public class m_2 {
    public Object p_2;
    public Object q;
    public Object r;

    public void I(String backendName) {
    }

    public h6.i g() {
        return null;
    }
}
