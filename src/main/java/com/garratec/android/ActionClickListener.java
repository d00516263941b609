/*
 * Click listener whose kind picks the action; first and second are cast to whatever that action
 * needs, so a wrong pairing fails with ClassCastException only at click time. Kinds 0 and 2
 * forward a PlayerControl or a JSONObject to a ResultHandler, kind 1 opens an item, and every
 * other kind sends an anime id to the host's cache consumer.
 */
package com.garratec.android;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;


    public ActionClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                final ResultHandler handler = (ResultHandler) this.first;
                handler.accept((PlayerControl) this.second);
                break;
            }
            case 1: {
                final MainActivity activity = (MainActivity) this.first;
                final JSONObject item = (JSONObject) this.second;
                // An item with a non-empty episodeId starts PlaybackActivity with that id as an
                // extra; any other item, including one with no episodeId key, opens the details
                // screen for its anime id.
                if (!BerryUtils.optString("episodeId", item).isEmpty()) {
                    final String episodeId = BerryUtils.optString("episodeId", item);
                    activity.startActivity(new Intent(activity, PlaybackActivity.class).putExtra("episodeId", episodeId));
                } else {
                    activity.showDetails(BerryUtils.getAnimeId(item));
                }
                break;
            }
            case 2: {
                final ResultHandler handler = (ResultHandler) this.first;
                handler.accept((JSONObject) this.second);
                break;
            }
            default: {
                final CarouselAdapter adapter = (CarouselAdapter) this.first;
                final JSONObject anime = (JSONObject) this.second;
                ((MainActivityConsumer) adapter.host.cache).accept(BerryUtils.getAnimeId(anime));
            }
        }
    }
}
