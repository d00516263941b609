/*
 * Renders one page of a JSON item list into a container. Mode 1 marks the first page: it adds a
 * title count such as "42 títulos" for total 42, and an empty-library message when the page has no
 * items. Each item becomes an anime card. When hasMore is true, a "Ver mais" button is appended
 * whose listener gets the same container and mode.
 */
package com.garratec.android;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ItemPageConsumer implements Consumer
{
    public final MainActivity activity;
    public final int mode;
    public final LinearLayout container;

    public ItemPageConsumer(int mode, LinearLayout container, MainActivity activity)
    {
        this.activity = activity;
        this.mode = mode;
        this.container = container;
    }

    @Override
    public final void accept(Object o)
    {
        JSONObject d = (JSONObject) o;
        JSONArray items = BerryUtils.optArray("items", d);
        MainActivity instance = activity;
        int i = mode;
        final LinearLayout content = container;
        if (i == 1)
        {
            ApiClient target = instance.viewFactory;
            target.addWithMargins(content, target.createText(15, d.optInt("total") + " títulos", false), 18, 18);
        }
        // The empty message needs both conditions; an empty later page adds nothing.
        if (i == 1 && items.length() == 0)
            instance.addEmptyLibraryMessage(content);
        for (int index = 0; index < items.length(); index++)
            instance.addAnimeCard(content, items.optJSONObject(index), true);
        if (d.optBoolean("hasMore"))
        {
            // The ScheduledTask passed here is replaced by the click listener set on the next
            // line.
            TextView action = instance.viewFactory.createButton("Ver mais", false, new ScheduledTask(1));
            action.setOnClickListener(new RemoveRowClickListener(instance, content, action, i));
            ApiClient target = instance.viewFactory;
            target.addWithMargins(content, action, 20, 20);
        }
    }
}
