/*
 * Tab listener that turns a selected tab's text white and runs a callback, and turns an unselected
 * tab's text grey.
 */
package com.garratec.android;

import android.graphics.Color;
import android.widget.TextView;

import tabs.Tab;
import tabs.TabListener;

public final class TabColorListener implements TabListener {
    /**
     * Only element 0 is run, and it must be set before the first selection, because the array is
     * read at call time and can be filled after construction.
     */
    public final Runnable[] callbacks;

    public TabColorListener(Runnable[] callbacks) { this.callbacks = callbacks; }

    @Override
    public final void onTabSelected(Tab tab) {
        ((TextView) tab.view).setTextColor(Color.WHITE);
        callbacks[0].run();
    }

    @Override
    public final void onTabUnselected(Tab tab) {
        ((TextView) tab.view).setTextColor(0xFF999B9E);
    }
}
