/*
 * Wires the positive button of an AlertDialog once the dialog is shown, handing the EditText, the
 * MainActivity, the dialog and the string to a SubmitClickListener. The listener takes over the
 * button's click handling, so the default handler no longer runs for that button.
 */
package com.garratec.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final AlertDialog profileHolder;
    public final EditText passwordField;
    public final String draftName;

    public DialogShowListener(EditText editText, MainActivity mainActivity, AlertDialog alertDialog, String str) {
        activity = mainActivity;
        profileHolder = alertDialog;
        passwordField = editText;
        draftName = str;
    }

    // The button only exists once the dialog is shown, so its handler is attached here.
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = profileHolder;
        // Each show attaches a fresh SubmitClickListener, so showing the same dialog twice
        // replaces the earlier handler rather than adding a second one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                new SubmitClickListener(passwordField, activity, dialog, draftName));
    }
}
