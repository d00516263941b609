/*
 * Click listener for two submit buttons, with the kind fixed by the order of the constructor
 * arguments. Kind 0 submits the two fields through TaskDispatcher and passes the result to
 * MainActivityConsumer code 11, which saves the session. Kind 1 validates the onboarding form
 * locally first and submits an OnboardingRequest only if every check passes; otherwise it shows an
 * error without sending anything.
 */
package com.garratec.android;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class OnboardingClickListener implements View.OnClickListener {

    public final int kind;
    public final MainActivity activity;
    public final EditText nameField;
    public final TextView submitButton;
    public final EditText bioField;

    /**
     * Used by the onboarding screen, which passes username as nameField and the display name as
     * bioField.
     */
    public OnboardingClickListener(MainActivity application, EditText editText, EditText editText2, TextView textView) {
        this.kind = 1;
        this.activity = application;
        this.nameField = editText;
        this.bioField = editText2;
        this.submitButton = textView;
    }

    public OnboardingClickListener(MainActivity application, TextView textView, EditText editText, EditText editText2) {
        this.kind = 0;
        this.activity = application;
        this.submitButton = textView;
        this.nameField = editText;
        this.bioField = editText2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MainActivity activity = this.activity;
                TextView textView = this.submitButton;
                EditText editText = this.nameField;
                EditText editText2 = this.bioField;
                activity.submitFromView(textView, new TaskDispatcher(activity, editText, editText2, 1), new MainActivityConsumer(activity, 11));
                return;
            } default: {
                MainActivity activity = this.activity;
                TextView textView = this.submitButton;
                EditText editText = this.nameField;
                EditText editText2 = this.bioField;
                // The username is trimmed before validation and before submission.
                String trim = editText.getText().toString().trim();
                // For example, "ab" fails the 3–24 character rule and "joao_99" passes; bioField
                // needs at least 2 characters, and filterText and selectedFilter must both be
                // non-empty.
                if (trim.matches("[a-zA-Z0-9_]{3,24}") && editText2.length() >= 2 && !activity.filterText.isEmpty() && !activity.selectedFilter.isEmpty()) {
                    activity.submitFromView(textView, new OnboardingRequest(activity, trim, editText2, 1), new MainActivityConsumer(activity, 12));
                    return;
                } else {
                    // Validation failures are shown as a local ApiError with status 400.
                    activity.showError(new ApiError(400, "Preencha seu nome, usuario, avatar e banner."));
                    return;
                }
            }
        }
    }
}
