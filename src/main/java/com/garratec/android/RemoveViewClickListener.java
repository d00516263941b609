/*
 * Loads the next catalog page when its trigger is tapped. The tapped view is removed first, and
 * the following page is loaded into the same container under the same key.
 */
package com.garratec.android;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RemoveViewClickListener implements View.OnClickListener
{
    public final MainActivity activity;
    public final int page;
    public final String key;
    public final TextView view;
    public final LinearLayout container;

    public RemoveViewClickListener(MainActivity activity, LinearLayout container, TextView view, String key, int page)
    {
        this.activity = activity;
        this.container = container;
        this.view = view;
        this.key = key;
        this.page = page;
    }

    @Override
    public final void onClick(View v)
    {
        final LinearLayout content = container;
        content.removeView(view);
        // For example, a trigger made for page 2 loads page 3, and that page's own trigger holds
        // 3.
        int nextPage = page + 1;
        activity.loadCatalogPage(content, key, nextPage);
    }
}
