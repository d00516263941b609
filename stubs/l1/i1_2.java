// Stand-in for media3's TrackSelectionOverride (shrunk name): the chosen tracks of one group.
package l1;

import java.util.List;

public final class i1_2 {
    public final h1_2 a;
    public final List<Integer> b;

    public i1_2(h1_2 group, List<Integer> trackIndices) {
        this.a = group;
        this.b = trackIndices;
    }
}
