package com.garratec.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;

import server.StandInServer;

/** What the browse tests share: views by their spoken label, the typing delay, started activities, a larger catalog. */
public abstract class BrowseHost extends AppHost {
    protected MainActivity main() {
        return (MainActivity) controller.get();
    }

    protected <T extends View> T find(Class<T> type, ViewGroup in) {
        for (int i = 0; i < in.getChildCount(); i++) {
            View child = in.getChildAt(i);
            if (type.isInstance(child) && child.isShown()) return type.cast(child);
            T found = child instanceof ViewGroup ? find(type, (ViewGroup) child) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Lets the main looper's clock run on, as while a person pauses typing. */
    protected void pause(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    protected Intent started() {
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    /** Restarts the server with the data file's catalog plus this many extra movies ("Extra 01", ...; Drama). */
    protected void catalogWithExtraMovies(int extra) throws Exception {
        JSONObject data = new JSONObject(Files.readString(Path.of("stubs/server/catalog.json")));
        for (int i = 1; i <= extra; i++) {
            String id = String.format("extra-%02d", i);
            JSONObject episode = new JSONObject().put("id", id + "-1").put("number", 1).put("title", "Filme")
                .put("durationSeconds", 5400).put("available", true);
            JSONObject season = new JSONObject().put("number", 1).put("label", "T1").put("episodes", new JSONArray().put(episode));
            data.getJSONArray("animes").put(new JSONObject().put("id", id).put("type", "MOVIE").put("title", String.format("Extra %02d", i))
                .put("releaseYear", 2021).put("genres", new JSONArray().put("Drama")).put("rating", 5).put("seasons", new JSONArray().put(season)));
        }
        server.stop();
        server = new StandInServer(data);
        server.start();
        System.setProperty("berry.origin", server.origin());
    }
}
