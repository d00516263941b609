/*
 * Click handler that removes one row view from a list container and asks the activity to load the
 * following index into that same container.
 */
package com.garratec.android;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RemoveRowClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final LinearLayout container;
    public final TextView row;
    public final int index;

    public RemoveRowClickListener(MainActivity activity, LinearLayout container, TextView row, int index) {
        this.activity = activity;
        this.container = container;
        this.row = row;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        container.removeView(row);
        // The next index is requested, so a row created with index 2 makes the activity load index
        // 3 after it is removed.
        activity.loadListPage(container, index + 1);
    }
}
