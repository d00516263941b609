// Stand-in for media3's MediaSourceListUpdateMessage (invented name): message 17 to the internal player.
package playback;

import java.util.ArrayList;

public final class SourceListUpdate {
    public final ArrayList holders;
    public final source.RandomShuffle shuffleOrder;
    public final int windowIndex;
    public final long positionUs;

    public SourceListUpdate(ArrayList holders, source.RandomShuffle shuffleOrder, int windowIndex, long positionUs) {
        this.holders = holders;
        this.shuffleOrder = shuffleOrder;
        this.windowIndex = windowIndex;
        this.positionUs = positionUs;
    }
}
