// Stand-in for media3's Format.Builder (shrunk name).
package l1;

public final class t_2 {
    public String a;
    public String b;
    public String d;
    public int e;
    public int f;
    public String n;
    /** Sample MIME type. */
    public String o;
    public int w;
    public int x;
    public int J;
    // Compile-only members used by merged library code (ServiceHelper).
    public long t;
    public int O;
    public Object r;

    public t_2() {
    }
}
