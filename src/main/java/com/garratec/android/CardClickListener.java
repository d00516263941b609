/*
 * Routes a tap on a card to a consumer held by the ContentBuilder, passing an id taken from the
 * card's JSON; the kind fixed at construction picks both the consumer and the id.
 */
package com.garratec.android;

import android.view.View;

import app.work.model.ContentBuilder;

import org.json.JSONObject;

/**
 * Opens what a card shows: kinds 0 and 1 play the card's episode, any other kind opens the anime's
 * details.
 */
public final class CardClickListener implements View.OnClickListener {

    public final int kind;
    public final ContentBuilder callbacks;
    public final JSONObject payload;

    public CardClickListener(ContentBuilder callbacks, JSONObject payload, int kind) {
        this.kind = kind;
        this.callbacks = callbacks;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        // Kinds 0 and 1 differ only in the key they read, "id" versus "episodeId"; the default
        // sends the anime id to the cache consumer instead of the manager one.
        switch (this.kind) {
            case 0:
                ((MainActivityConsumer) callbacks.manager).accept(BerryUtils.optString("id", this.payload));
                break;
            case 1:
                ((MainActivityConsumer) callbacks.manager).accept(BerryUtils.optString("episodeId", this.payload));
                break;
            default:
                ((MainActivityConsumer) callbacks.cache).accept(BerryUtils.getAnimeId(this.payload));
                break;
        }
    }
}
