// Stand-in for media3's Tracks (shrunk name): the groups the player offers now.
package l1;

public final class n1_2 {
    public static final n1_2 EMPTY = new n1_2(q8.k0_2.copyOf(new java.util.ArrayList<m1_2>()));

    public final q8.k0_2<m1_2> a;

    public n1_2(q8.k0_2<m1_2> groups) {
        this.a = groups;
    }
}
