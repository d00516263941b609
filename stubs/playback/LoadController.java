// Stand-in for media3's DefaultLoadControl (invented name): holds the buffer sizes it is given.
package playback;

import java.util.HashMap;

public final class LoadController {
    public final int minBufferMs;
    public final int maxBufferMs;
    public final int bufferForPlaybackMs;
    public final int bufferForPlaybackAfterRebufferMs;
    public final int targetBufferBytes;
    public final boolean prioritizeTimeOverSize;
    public final HashMap targetBufferBytesByPlayer;

    public LoadController(buffer.ByteAllocator allocator, int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
            int bufferForPlaybackAfterRebufferMs, int targetBufferBytes, boolean prioritizeTimeOverSize,
            HashMap targetBufferBytesByPlayer) {
        // The allocator is ignored and no values are checked here; media3's DefaultLoadControl
        // constructor rejects ill-ordered buffer sizes by checkAtLeast's rule.
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
        this.targetBufferBytes = targetBufferBytes;
        this.prioritizeTimeOverSize = prioritizeTimeOverSize;
        this.targetBufferBytesByPlayer = targetBufferBytesByPlayer;
    }

    /** assertGreaterOrEqual. */
    public static void checkAtLeast(int value, int minimum, String name, String minimumName) {
        if (value < minimum) throw new IllegalArgumentException(name + " cannot be less than " + minimumName);
    }
}
