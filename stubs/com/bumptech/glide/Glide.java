// Stand-in for Glide: loads a URL off the main thread, decodes it with BitmapFactory and shows it on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each URL is downloaded with HttpURLConnection on a two-thread daemon pool and decoded at full
 * size. The bitmap is posted to the main thread, where only the view's latest request is applied.
 * Unlike Glide, which keeps memory and disk caches and downsamples to the view, nothing here is
 * cached or resized, so every load fetches again.
 */
public final class Glide {
    private static final Glide INSTANCE = new Glide();
    /** The request each view shows last; an older request that finishes later is dropped. */
    private static final Map<ImageView, k_2> CURRENT = new WeakHashMap<>();

    private final ExecutorService executor = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "glide-source");
        thread.setDaemon(true);
        return thread;
    });

    private Glide() {
    }

    public static m_2 with(Context context) {
        return new m_2(INSTANCE, context);
    }

    /** Runs on the main thread: clears the view, then downloads and decodes in the background. */
    void start(k_2 request, String url, ImageView view) {
        synchronized (CURRENT) {
            CURRENT.put(view, request);
        }
        view.setImageDrawable(null);
        executor.execute(() -> {
            Bitmap bitmap = null;
            Exception failure = null;
            try {
                bitmap = download(url);
            } catch (Exception error) {
                failure = error;
            }
            Bitmap result = bitmap;
            Exception cause = failure;
            new Handler(Looper.getMainLooper()).post(() -> finish(request, view, result, cause, url));
        });
    }

    private void finish(k_2 request, ImageView view, Bitmap bitmap, Exception cause, String url) {
        synchronized (CURRENT) {
            if (CURRENT.get(view) != request) {
                return;
            }
            CURRENT.remove(view);
        }
        if (bitmap == null) {
            if (request.listener != null) {
                request.listener.e(new j5.v_2("Failed to load resource " + url, cause));
            }
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
        if (request.listener != null) {
            request.listener.k(drawable);
        }
        view.setImageDrawable(drawable);
    }

    private static Bitmap download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(2500);
        connection.setReadTimeout(2500);
        try {
            int status = connection.getResponseCode();
            // Any status outside the 2xx range fails the load, which reaches the listener's e with
            // this cause.
            if (status / 100 != 2) {
                throw new IOException("Http request failed, status code: " + status);
            }
            try (InputStream stream = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                if (bitmap == null) {
                    throw new IOException("Failed to decode image from " + url);
                }
                return bitmap;
            }
        } finally {
            connection.disconnect();
        }
    }
}
