/*
 * Runs one fixed action on a FlyghtActivity when posted: code 0 refreshes with false, code 1
 * finishes the activity, and any other code refreshes with true.
 */
package com.garratec.android;

public final class FlyghtTask implements Runnable {
    public final FlyghtActivity activity;
    public final int action;

    public FlyghtTask(FlyghtActivity flyghtActivity, int i) {
        this.action = i;
        activity = flyghtActivity;
    }

    @Override
    public final void run() {
        FlyghtActivity flyghtActivity = activity;
        switch (action) {
            case 0:
                flyghtActivity.refresh(false);
                break;
            case 1:
                flyghtActivity.finish();
                break;
            default:
                flyghtActivity.refresh(true);
                break;
        }
    }
}
