/*
 * Page-change callback that restyles a row of carousel dots. Each dot is the first child of a
 * FrameLayout inside the indicators row.
 */
package com.garratec.android;

import android.view.Gravity;

import app.work.model.ContentBuilder;

public final class IndicatorUpdater extends r4.i {
    public final ContentBuilder host;
    public final android.widget.LinearLayout indicators;

    /**
     * The dot whose index equals the page becomes a white pill 12 wide, and every other dot
     * becomes a grey 5x5 square. For page 2 of four dots, the third dot is wide. A page outside
     * the range leaves every dot grey.
     */
    @Override public final void c(int page) {
        int index = 0;
        while (index < indicators.getChildCount()) {
            android.view.View indicator = ((android.widget.FrameLayout) indicators.getChildAt(index)).getChildAt(0);
            indicator.setBackground(((ApiClient) host.helper).roundedBackground(index == page ? 0xFFFFFFFF : 0xFF666B72, 3));
            indicator.setLayoutParams(host.createLayoutParams(index == page ? 12 : 5, 5, Gravity.CENTER, 0));
            index++;
        }
    }

    public IndicatorUpdater(ContentBuilder contentBuilder, android.widget.LinearLayout indicatorsLayout) {
        host = contentBuilder;
        indicators = indicatorsLayout;
    }
}
