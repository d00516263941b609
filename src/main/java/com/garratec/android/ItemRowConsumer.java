/*
 * Builds one horizontally scrolling row of image cards from a JSON section and appends it to the
 * container. Each card gets a SelectionClickListener that shares the row's full card list, the
 * title view, the type and the category. The type decides the card shape.
 */
package com.garratec.android;

public final class ItemRowConsumer implements java.util.function.Consumer {
    public final MainActivity activity;
    public final String type;
    public final android.widget.TextView title;
    public final String category;
    public final android.widget.LinearLayout container;
    @Override public void accept(Object value) {
        // The value must be a JSONObject, or the cast throws.
        org.json.JSONObject section = (org.json.JSONObject) value;
        android.widget.HorizontalScrollView scroll = new android.widget.HorizontalScrollView(activity); 
        android.widget.LinearLayout row = activity.viewFactory.createCenteredRow();
        row.setPadding(activity.viewFactory.dp(20), 0, activity.viewFactory.dp(20), 0);
        org.json.JSONArray items = BerryUtils.optArray("items", section);
        // One list is shared by every card's listener. It is filled as the loop runs, so by the
        // time a click happens each listener can see all the cards in the row.
        java.util.ArrayList cards = new java.util.ArrayList<>();
        for (int index = 0; index < items.length(); index++) {
            org.json.JSONObject item = items.optJSONObject(index);
            // Non-object entries are skipped, so the card count can be lower than items.length().
            if (item != null) {
                android.widget.ImageView card = activity.viewFactory.createImage(90, BerryUtils.optString("imageUrl", item));
                // AVATAR cards are 90x90dp squares, and any other type gives 160x90dp.
                android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(activity.viewFactory.dp(type.equals("AVATAR") ? 90 : 160), activity.viewFactory.dp(90));
                // A 10dp right margin spaces the cards apart, and the row's 20dp side padding
                // frames them.
                params.setMargins(0, 0, activity.viewFactory.dp(10), 0);
                card.setLayoutParams(params);
                card.setContentDescription(BerryUtils.optString("title", item));
                card.setFocusable(true);
                card.setOnClickListener(new SelectionClickListener(activity, type, item, cards, card, title, category));
                cards.add(card);
                row.addView(card);
            }
        }
        // The row goes inside the scroll view, and the scroll view is added at the end of the
        // container.
        scroll.addView(row);
        container.addView(scroll);
    }

    public ItemRowConsumer(MainActivity activityValue, String typeValue, android.widget.TextView titleValue, String categoryValue, android.widget.LinearLayout containerValue) {
        activity = activityValue;
        type = typeValue;
        title = titleValue;
        category = categoryValue;
        container = containerValue;
    }
}
