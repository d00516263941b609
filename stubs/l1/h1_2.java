// Stand-in for media3's TrackGroup (shrunk name): formats of one track type that the player offers.
package l1;

public final class h1_2 {
    /** Number of formats. */
    public final int a;
    /** Track type: 1 audio, 2 video, 3 text. */
    public final int c;
    public final u_2[] d;

    public h1_2(int type, u_2... formats) {
        this.a = formats.length;
        this.c = type;
        this.d = formats;
    }
}
