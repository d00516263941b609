// Stand-in for media3's PlaylistTimeline (invented name): the playlist's windows.
package playback;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistView {
    final List holders;
    public final int windowCount;

    public PlaylistView(ArrayList holders, source.RandomShuffle shuffleOrder) {
        this.holders = new ArrayList(holders);
        this.windowCount = holders.size();
    }

    public boolean isEmpty() {
        return windowCount == 0;
    }

    /** getFirstWindowIndex(shuffleModeEnabled): -1 when empty. */
    public int firstIndex(boolean shuffleMode) {
        return isEmpty() ? -1 : 0;
    }
}
