/*
 * Click listener whose fixed kind selects one MainActivity action: 0 forwards to the back-press
 * dispatcher, 1 opens the help page, 2 shows profiles, and any other value starts FlyghtActivity.
 */
package com.garratec.android;

import android.content.Intent;
import android.view.View;

public final class MainClickListener implements View.OnClickListener {

    public final int kind;
    public final MainActivity activity;

    public MainClickListener(MainActivity application, int kind) {
        this.kind = kind;
        this.activity = application;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                this.activity.getOnBackPressedDispatcher().c();
                return;
            } case 1: {
                this.activity.openUrl("https://help.streaming.example/hc/pt-br/");
                return;
            } case 2: {
                this.activity.showProfiles();
                return;
            } default: {
                MainActivity activity4 = this.activity;
                activity4.startActivity(new Intent(activity4, FlyghtActivity.class));
            }
        }
    }
}
