/*
 * Runnable holding a MainActivity, a JSON item and an action code, dispatched in run: 0 opens a
 * bottom sheet titled from the item with a single removal row, 1 and 2 open the language picker
 * with false or true, 3 opens playback settings, and any other code builds the account screen.
 */
package com.garratec.android;

import android.widget.LinearLayout;

import org.json.JSONObject;

public final class MainMenuAction implements Runnable {
	public final int action;
    public final MainActivity activity;
    public final JSONObject item;

    public MainMenuAction(MainActivity activity, JSONObject item, int action) {
	    this.action = action;
	    this.activity = activity;
	    this.item = item;
    }

    @Override
    public final void run() {
		switch (action) {
			case 0:
				final LinearLayout option = activity.viewFactory.createColumn();
				// The one-element array lets the row's callback reach the sheet, which only exists
				// once showBottomSheet returns on the line after the row is built.
				final t7.e_2[] sheetHolder = new t7.e_2[1];
				option.addView(activity.viewFactory.createRow("Remover da sua lista", "", new androidx.emoji2.text.l_2(activity, item, sheetHolder, 3)));
				sheetHolder[0] = activity.viewFactory.showBottomSheet(BerryUtils.optString("title", item), option);
				break;
			case 1:
				activity.showLanguagePicker(item, false);
				break;
			case 2:
				activity.showLanguagePicker(item, true);
				break;
			case 3:
				activity.showPlaybackSettings(item);
				break;
			default:
				// The account rows pass action codes 6, 10, 4 and 5 to ActionRunnable, while the
				// e-mail row gets a null handler.
				final LinearLayout column = activity.beginScreen("my-account", true);
				activity.addHeader(column, "Minha conta", new ActionRunnable(activity, 6));
				activity.addSettingRow(column, "E-mail", BerryUtils.optString("email", item), null);
				activity.addSettingRow(column, "Recuperar senha", "", new ActionRunnable(activity, 10));
				activity.addSettingRow(column, "Excluir conta", "", new ActionRunnable(activity, 4));
				activity.addSettingRow(column, "Sair", "", new ActionRunnable(activity, 5));
				break;
		}
    }
}
