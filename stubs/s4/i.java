// Stand-in for WorkManager's DirectExecutor (shrunk name): compile-only.
package s4;

import java.util.concurrent.Executor;

public final class i {
    public static Executor INSTANCE;
}
