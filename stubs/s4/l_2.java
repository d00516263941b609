// Stand-in for a WorkManager cancellation listener (shrunk name): compile-only.
package s4;

import java.util.concurrent.atomic.AtomicBoolean;

public class l_2 implements Runnable {
    public l_2(AtomicBoolean cancelled, int kind) {
    }

    @Override
    public void run() {
    }
}
