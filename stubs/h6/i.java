// Stand-in for Google datatransport's TransportContext (shrunk name): compile-only.
package h6;

public class i {
    public String a;
    public byte[] b;
    public e6.d_2 c;

    public static b5.m_2 a() {
        return new b5.m_2();
    }
}
