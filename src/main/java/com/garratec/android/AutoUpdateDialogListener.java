/*
 * Dialog button handler for automatic updates: kind 0 stores automaticUpdates as false, any other
 * kind stores it as true, and both then call UpdateHelper.scheduleBackgroundWork.
 */
package com.garratec.android;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class AutoUpdateDialogListener implements DialogInterface.OnClickListener {
	public final int kind;
	public final MainActivity activity;
	public final SharedPreferences prefs;


	public AutoUpdateDialogListener(MainActivity activity, SharedPreferences prefs, int kind) {
		this.kind = kind;
		this.activity = activity;
		this.prefs = prefs;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 0:
				// apply() changes the in-memory preferences at once and writes them to disk later,
				// so a read made right after this already sees the new value.
				prefs.edit().putBoolean("automaticUpdates", false).apply();
				UpdateHelper.scheduleBackgroundWork(activity);
				break;
			default:
				prefs.edit().putBoolean("automaticUpdates", true).apply();
				UpdateHelper.scheduleBackgroundWork(activity);
		}
	}
}
