package com.garratec.android;

import android.widget.TextView;
import android.widget.Toast;

import java.util.function.Consumer;

/**
 * Kind 1 is the failure callback of submitFromView: the button comes back at full opacity and the
 * error is shown. Kind 0 confirms that a new code was sent.
 */
public final class RetryErrorConsumer implements Consumer {
    public final MainActivity activity;
    public final TextView button;
    public final int kind;

    public RetryErrorConsumer(MainActivity activity, TextView button, int kind) {
        this.activity = activity;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        if (kind == 0) {
            Toast.makeText(activity, "Enviamos um novo codigo para o seu e-mail.", Toast.LENGTH_SHORT).show();
            return;
        }
        button.setEnabled(true);
        button.setAlpha(1.0f);
        activity.showError((Exception) value);
    }
}
