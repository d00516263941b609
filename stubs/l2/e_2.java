// Stand-in for media3 HLS content steering's tracker state (shrunk name): compile-only.
package l2;

public class e_2 {
    public k2.o_2 i;
    public o1.k0_2 h;
    public u9.c_2 e;
    public Object f;
    public Object g;
    public boolean j;

    public e_2(app.tasks.CallbackAdapter callback) {
    }
}
