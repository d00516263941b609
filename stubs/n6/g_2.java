// Stand-in for Google datatransport's Uploader (shrunk name): compile-only.
package n6;

public class g_2 {
    public Object c;
    public z3.e_2 d;
    public o6.c_2 i;
}
