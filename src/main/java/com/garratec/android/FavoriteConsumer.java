/*
 * Reads the favorite field from a JSON response and passes it to a ResultHandler, falling back to
 * the flag given at construction when the field is missing or not a boolean.
 */
package com.garratec.android;

import java.util.function.Consumer;

import org.json.JSONObject;

public final class FavoriteConsumer implements Consumer {
    public final ResultHandler callback;
    public final boolean defaultFavorite;

    public FavoriteConsumer(ResultHandler resultHandler, boolean z) {
        callback = resultHandler;
        defaultFavorite = z;
    }

    @Override
    public final void accept(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        Boolean favorite = jSONObject.optBoolean("favorite", defaultFavorite);
        callback.accept(favorite);
    }
}
