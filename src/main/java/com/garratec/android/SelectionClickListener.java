/*
 * Click handler for one option in a set of icon views: it records the chosen item's id on the
 * activity, dims every other view in the set and rewrites a label with the item's title.
 */
package com.garratec.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

public final class SelectionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String key;
    public final JSONObject item;
    public final ArrayList views;
    public final ImageView selectedView;
    public final TextView label;
    public final String prefix;


    public SelectionClickListener(MainActivity activity, String key, JSONObject item, ArrayList items, ImageView iconView, TextView selectedLabel, String labelPrefix) {
        this.activity = activity;
        this.key = key;
        this.item = item;
        this.views = items;
        this.selectedView = iconView;
        this.label = selectedLabel;
        this.prefix = labelPrefix;
    }

    @Override
    public final void onClick(View v) {
        // Only the exact key "AVATAR" targets filterText; every other key, including differently
        // cased ones, writes selectedFilter.
        if (this.key.equals("AVATAR")) {
            this.activity.filterText = BerryUtils.optString("id", this.item);
        } else {
            this.activity.selectedFilter = BerryUtils.optString("id", this.item);
        }
        // Destaca apenas o item escolhido.
        for (Object obj : this.views) {
            View child = (View) obj;
            // The comparison is by identity, so selectedView must be the very object held in
            // views, or every view ends up at 0.35.
            child.setAlpha(child == this.selectedView ? 1.0f : 0.35f);
        }
        this.label.setText(this.prefix + ": " + BerryUtils.optString("title", this.item));
    }
}
