// Stand-in for WorkManager's Worker: the work manager stand-in creates it with (Context, WorkInput) and runs doWork() on its executor.
package workapi;

import android.content.Context;

public abstract class Worker {
    private final Context context;
    private final WorkInput input;

    public Worker(Context context, WorkInput input) {
        this.context = context;
        this.input = input;
    }

    public final Context getApplicationContext() {
        return context;
    }

    public final WorkInput getInputData() {
        return input;
    }

    /** True when the work succeeded; false or an exception marks it failed. */
    public abstract boolean doWork() throws Exception;
}
