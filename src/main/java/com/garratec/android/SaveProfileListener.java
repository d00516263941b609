/*
 * Save button handler for the profile dialog. It sends the name and PIN fields through the
 * activity's submit flow.
 */
package com.garratec.android;

import android.widget.EditText;
import android.widget.TextView;

public final class SaveProfileListener implements android.content.DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final TextView titleView;
    public final EditText nameField;
    public final EditText pinField;
    public final EditText confirmField;
    public SaveProfileListener(MainActivity activity, TextView titleView, EditText nameField, EditText pinField, EditText confirmField) { this.activity = activity; this.titleView = titleView; this.nameField = nameField; this.pinField = pinField; this.confirmField = confirmField; }
    @Override public void onClick(android.content.DialogInterface dialog, int which) {
        // The clicked dialog and button are not used. Submission goes through titleView, with
        // AccountRequest kind 0 doing the request and MainActivityConsumer kind 5 handling the
        // result.
        activity.submitFromView(titleView, new AccountRequest(activity, nameField, pinField, confirmField, 0), new MainActivityConsumer(activity, 5));
    }
}
