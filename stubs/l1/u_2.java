// Stand-in for media3's Format (shrunk name): what the player knows about one track.
package l1;

public final class u_2 {
    public final String a;
    /** Label. */
    public final String b;
    /** Language. */
    public final String d;
    /** Selection flags (2 = forced). */
    public final int e;
    /** Role flags (64 = hearing impaired). */
    public final int f;
    /** Sample MIME type. */
    public final String p;
    public final int w;
    /** Height in pixels, 0 when unknown. */
    public final int x;
    /** Channel count, 0 when unknown. */
    public final int J;
    // Compile-only members used by merged library code (ServiceHelper).
    public long u;
    public int P;
    public Object s;

    public u_2(t_2 builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.d = builder.d;
        this.e = builder.e;
        this.f = builder.f;
        this.p = builder.o;
        this.w = builder.w;
        this.x = builder.x;
        this.J = builder.J;
    }

    public t_2 a() {
        return null;
    }
}
