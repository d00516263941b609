/*
 * Handles two account-screen clicks, chosen by which constructor built the handler, since both
 * take the same five values in different orders. One path asks for confirmation before a permanent
 * deletion and hands the fields to SaveProfileListener. The other checks e-mail format and
 * password length, then either submits an AccountRequest or shows a 400 error.
 */
package com.garratec.android;

import android.app.AlertDialog;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class ClickHandler implements View.OnClickListener {
    // Selects which click body is executed.
    public final int mode;
    // Activity/host that receives the original callback work.
    public final MainActivity activity;
    // Activity field referenced by the selected callback.
    public final EditText emailField;
    // Activity field referenced by the selected callback.
    public final EditText passwordField;
    // Activity field referenced by the selected callback.
    public final TextView messageView;
    // Activity field referenced by the selected callback.
    public final EditText confirmField;

    /**
     * Order email, password, message, confirm selects the validate-and-submit path.
     */
    public ClickHandler(MainActivity activity, EditText emailField, EditText passwordField, TextView messageView, EditText confirmField) {
        this.mode = 1;
        this.activity = activity;
        this.emailField = emailField;
        this.passwordField = passwordField;
        this.messageView = messageView;
        this.confirmField = confirmField;
    }
    /**
     * Message view first selects the delete-confirmation path.
     */
    public ClickHandler(MainActivity activity, TextView messageView, EditText emailField, EditText passwordField, EditText confirmField) {
        this.mode = 0;
        this.activity = activity;
        this.messageView = messageView;
        this.emailField = emailField;
        this.passwordField = passwordField;
        this.confirmField = confirmField;
    }

    /**
     * Asks to confirm a permanent deletion, or validates e-mail and password before submitting them.
     */
    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MainActivity host = this.activity;
                host.getClass();
                AlertDialog.Builder builder = new AlertDialog.Builder(host).setTitle("Excluir permanentemente?");
                builder.setMessage("Esta ação não pode ser desfeita.");
                builder.setNegativeButton("Cancelar", null);
                // Only Excluir acts; Cancelar has a null listener and just closes the dialog.
                builder.setPositiveButton("Excluir", new SaveProfileListener(host, this.messageView, this.emailField, this.passwordField, this.confirmField));
                builder.show();
                return;
            default:
                // The e-mail is trimmed but the password is taken as typed, so spaces count toward
                // its length.
                String email = this.emailField.getText().toString().trim();
                String password = this.passwordField.getText().toString();
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches() && password.length() >= 8) {
                    AccountRequest auth = new AccountRequest(this.activity, email, this.confirmField, this.passwordField);
                    ResultHandler listener = new ResultHandler(4, this.activity, email);
                    this.activity.submitFromView(this.messageView, auth, listener);
                    return;
                }
                this.activity.showError(new ApiError(400, "Informe um e-mail valido e uma senha com pelo menos 8 caracteres."));
                return;
        }
    }
}
