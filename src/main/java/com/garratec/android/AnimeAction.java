package com.garratec.android;

import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * Hands the anime to its consumer (the share action of the details screen). Kind 0 is the header
 * icon and kind 1 the share button; both do the same.
 */
public final class AnimeAction implements Runnable {
    public final Consumer consumer;
    public final JSONObject anime;
    public final int kind;

    public AnimeAction(Consumer consumer, JSONObject anime, int kind) {
        this.consumer = consumer;
        this.anime = anime;
        this.kind = kind;
    }

    @Override
    public final void run() {
        consumer.accept(anime);
    }
}
