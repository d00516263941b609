// Stand-in for Play services Tasks' direct executor (invented readable name): compile-only.
package executors;

import java.util.concurrent.Executor;

public class DirectExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
