/*
 * A Runnable that stores an action code but, for every code, returns from run at once.
 */
package com.garratec.android;

public final class ScheduledTask implements Runnable {
    public final int action;

    public ScheduledTask(int i) {
        action = i;
    }

    // Every variant is a no-op.
    @Override
    public final void run() {
        switch (action) {
            case 0:
            case 1:
            case 2:
            default:
                return;
        }
    }
}
