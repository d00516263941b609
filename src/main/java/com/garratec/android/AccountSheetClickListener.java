/*
 * Turns a click on an account sheet button into a submission of the bound text view through the
 * activity, with the handler and consumer pair chosen by kind.
 */
package com.garratec.android;

import android.view.View;
import android.widget.TextView;

/**
 * Confirm buttons of the account sheets: kind 0 signs out ("Sair"), kind 1 asks for the account
 * deletion code by e-mail.
 */
public final class AccountSheetClickListener implements View.OnClickListener {
    public final int kind;

    public final MainActivity activity;

    public final TextView view;

    public AccountSheetClickListener(MainActivity activity, TextView view, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        switch (this.kind) {
            case 0: {
                TextView codeInput = this.view;
                MainActivity activity = this.activity;
                activity.submitFromView(codeInput, new MainActivityHandler(activity, 1), new MainActivityConsumer(activity, 6));
                return;
            }
            // Every kind other than 0 falls through to here, so it uses handler 2 and consumer 7,
            // and this is not limited to kind 1.
            default:
                break;
        }

        this.activity.submitFromView(this.view, new MainActivityHandler(this.activity, 2), new MainActivityConsumer(this.activity, 7));
    }
}
