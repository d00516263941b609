/*
 * Closes or restarts a PlaybackActivity when a dialog button is pressed, depending on the kind
 * given at construction.
 */
package com.garratec.android;

import android.content.DialogInterface;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final PlaybackActivity activity;
    public final int kind;

    public DialogChoiceListener(PlaybackActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PlaybackActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                // Resetting retryCount before restartPlayback gives the new attempt a full retry
                // budget. Any kind other than 1 finishes the activity.
                activity.retryCount = 0;
                activity.restartPlayback();
                return;
            default:
                activity.finish();
                return;
        }
    }
}
