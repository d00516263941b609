/*
 * Stores a toggle's checked state in the private "distribution" preferences and then asks
 * UpdateHelper to schedule background work for the same activity.
 */
package com.garratec.android;

import android.content.Context;
import android.widget.CompoundButton;

public final class AutomaticUpdatesListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public AutomaticUpdatesListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both booleans are written on every toggle, so automaticAsked becomes true whether the
        // box was checked or cleared; apply() updates memory at once and writes to disk
        // asynchronously.
        activity.getSharedPreferences("distribution", Context.MODE_PRIVATE).edit()
                .putBoolean("automaticUpdates", isChecked)
                .putBoolean("automaticAsked", true)
                .apply();
        UpdateHelper.scheduleBackgroundWork(activity);
    }
}
