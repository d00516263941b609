// Stand-in for media3's ShuffleOrder.DefaultShuffleOrder (invented name).
package source;

import java.util.Random;

/**
 * Holds only a length, not media3's shuffled index order.
 */
public final class RandomShuffle {
    public final Random random;
    public final int length;

    public RandomShuffle(Random random) {
        this(random, 0);
    }

    private RandomShuffle(Random random, int length) {
        this.random = random;
        this.length = length;
    }

    /** cloneAndInsert(0, count). */
    public RandomShuffle insertAll(int count) {
        return new RandomShuffle(random, length + count);
    }
}
