// Stand-in for a Play services executor (shrunk name): compile-only.
package a4;

import java.util.concurrent.Executor;

public class d_2 implements Executor {
    public d_2(int kind) {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
