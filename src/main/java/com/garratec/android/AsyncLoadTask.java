/*
 * Generic Runnable whose six fields are untyped slots shared by three modes, each constructor
 * filling them in its own order and fixing mode. Mode 0 runs a JsonSupplier on the calling thread
 * and posts either its result or the thrown exception back through the activity's mainHandler,
 * wrapped in a MainTaskRunnable that carries the same token. Mode 1 wires a CallbackDispatcher, a
 * ResultConsumer and a MainActivityConsumer into runAsync, and mode 2 forwards its unpacked
 * arguments to another object.
 */
package com.garratec.android;

import android.util.Pair;
import android.widget.LinearLayout;

import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * Runs one of three jobs chosen by constructor. index is the load token in mode 0, the search
 * sequence in mode 1 and the dispatch id in mode 2.
 * Mode 0 is the background half of runAsync, mode 1 a debounced search that starts one.
 */
public final class AsyncLoadTask implements java.lang.Runnable {
    public final int mode;
    public final Object target;
    public final int index;
    public final Object payload;
    public final Object handler;
    public final Object fallback;

    public AsyncLoadTask(MainActivity activity, int token, JsonSupplier callback, Consumer onSuccess, Consumer onError) {
        this.mode = 0;
        this.target = activity;
        this.index = token;
        this.payload = callback;
        this.handler = onSuccess;
        this.fallback = onError;
    }

    public AsyncLoadTask(u1.v0_2 callback, Pair onError, g2.v_2 success, g2.a0_2 startedAt, int dispatchId) {
        this.mode = 2;
        this.target = callback;
        this.payload = onError;
        this.handler = success;
        this.fallback = startedAt;
        this.index = dispatchId;
    }

    public AsyncLoadTask(SearchTextWatcher holder, CharSequence query, int page, int[] searchSeq, LinearLayout liveLabel) {
        this.mode = 1;
        this.target = holder;
        this.payload = query;
        this.index = page;
        this.handler = searchSeq;
        this.fallback = liveLabel;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0 -> {
                MainActivity activity = (MainActivity) this.target;
                int token = this.index;
                JsonSupplier loader = (JsonSupplier) this.payload;
                Consumer onSuccess = (Consumer) this.handler;
                Consumer onError = (Consumer) this.fallback;
                try {
                    // Carrega apenas se nenhuma requisicao mais nova foi iniciada.
                    if (token == activity.loadToken) {
                        // With a stale token neither callback is posted, so a superseded request
                        // ends silently; the token is checked once before the fetch, not again
                        // after it.
                        JSONObject data = loader.get();
                        activity.mainHandler.post(new MainTaskRunnable(activity, token, onSuccess, data));
                    }
                } catch (Exception error) {
                    // The catch also covers a failing get(), so the error reaches onError on the
                    // main thread together with the token that started the request.
                    activity.mainHandler.post(new MainTaskRunnable(activity, token, error, onError));
                }
            }
            case 1 -> {
                SearchTextWatcher holder = (SearchTextWatcher) this.target;
                CharSequence query = (CharSequence) this.payload;
                int page = this.index;
                int[] searchSeq = (int[]) this.handler;
                LinearLayout liveLabel = (LinearLayout) this.fallback;
                MainActivity activity = holder.activity;
                // The query is captured in the CallbackDispatcher that does the loading, while
                // index goes to ResultConsumer as the sequence number it compares with
                // searchSeq[0] when results arrive.
                CallbackDispatcher self = new CallbackDispatcher(2, holder, query);
                ResultConsumer deliver = new ResultConsumer(holder, page, searchSeq, liveLabel);
                activity.runAsync(self, deliver, new MainActivityConsumer(activity, 2));
            }
            default -> ((v1.g_2) ((u1.v0_2) this.target).p.j).d((Integer) ((Pair<?, ?>) this.payload).first,
                    (g2.e0_2) ((Pair<?, ?>) this.payload).second,
                    (g2.v_2) this.handler, (g2.a0_2) this.fallback, this.index);
        }
    }
}
