/*
 * Handles a tap on one option in a season list. The tapped index is written into a shared
 * one-element array and the label shows that option's title. The dialog is then dismissed and the
 * follow-up callback runs.
 */
package com.garratec.android;

import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;

import app.work.model.ContentBuilder;

public final class OptionPickListener implements View.OnClickListener {
    /**
     * One-element arrays shared with the code that builds the picker. The dialog and callback can
     * be stored in them after this listener is created, and the chosen index can be read back
     * later.
     */
    public final int[] selected;
    public final int index;
    public final TextView label;
    public final JSONArray options;
    public final t7.e_2[] dialogs;
    public final Runnable[] callbacks;
    public final ContentBuilder owner;

    public OptionPickListener(ContentBuilder owner, int[] selected, int index, TextView label, JSONArray options, t7.e_2[] dialogs, Runnable[] callbacks) {
        this.owner = owner;
        this.selected = selected;
        this.index = index;
        this.label = label;
        this.options = options;
        this.dialogs = dialogs;
        this.callbacks = callbacks;
    }

    @Override
    public final void onClick(View view) {
        this.owner.getClass();
        int chosen = this.index;
        this.selected[0] = chosen;
        // The title is taken from options at the chosen index through ContentBuilder.seasonTitle.
        String title = ContentBuilder.seasonTitle(this.options, chosen);
        this.label.setText(title);
        // The dialog is dismissed before callbacks[0] runs, so the callback sees the picker closed
        // and selected[0] already updated.
        this.dialogs[0].dismiss();
        this.callbacks[0].run();
    }
}
