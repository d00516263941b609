/*
 * Runnable that performs one small UI action on a target whose type depends on kind.
 */
package com.garratec.android;

import android.widget.EditText;

public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiTask(int kindValue, Object targetValue) {
        kind = kindValue;
        target = targetValue;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                g.k_2 activity = (g.k_2) target;
                // The toast is skipped once the activity is destroyed. A duration of 1 is
                // Toast.LENGTH_LONG.
                if (!activity.isDestroyed()) android.widget.Toast.makeText(
                        activity, "A atualizacao nao passou na verificacao. Baixe novamente.", 1).show();
                break;
            }
            case 1: ((ApiClient) target).dismissDialog(); break;
            case 2: ((EditText) target).setText(""); break;
            // Any kind other than 0 to 2 treats the target as a t7.e_2.
            default: ((t7.e_2) target).dismiss(); break;
        }
    }
}
