/*
 * Cancelling the dialog this listener is attached to hands control to the activity's
 * automatic-update prompt.
 */
package com.garratec.android;

import android.content.DialogInterface;

public final class MainCancelListener implements DialogInterface.OnCancelListener
{
    public final MainActivity activity;

    public MainCancelListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        activity.promptAutomaticUpdates();
    }
}
