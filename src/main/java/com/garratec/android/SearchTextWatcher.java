/*
 * Debounces a search field. Each text change cancels the pending search, clears the results and
 * toggles the hint. For non-blank text it then schedules a new search after 450 ms on the main
 * handler. The counter and the pending task live in one-element arrays shared with the creator, so
 * their values outlive each call.
 */
package com.garratec.android;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

public final class SearchTextWatcher implements TextWatcher {
    public final MainActivity activity;

    public final int[] counter;

    public final Runnable[] pendingRunnable;

    public final LinearLayout resultsContainer;

    public final LinearLayout hintView;

    public SearchTextWatcher(MainActivity activity, int[] counter, Runnable[] pendingRunnable, LinearLayout resultsContainer, LinearLayout hintView) {
        this.activity = activity;

        this.counter = counter;

        this.pendingRunnable = pendingRunnable;

        this.resultsContainer = resultsContainer;

        this.hintView = hintView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {}

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Handler handler = this.activity.mainHandler;
        int[] counter = this.counter;
        // Raised on every change, blank ones included, so an attempt number taken earlier no
        // longer matches counter[0].
        int attempt = ++counter[0];
        Runnable[] pending = this.pendingRunnable;
        Runnable runnable = pending[0];
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }

        LinearLayout results = this.resultsContainer;
        results.removeAllViews();
        // The hint shows only for blank text, and text of spaces alone counts as blank after
        // trimming.
        this.hintView.setVisibility(charSequence.toString().trim().isEmpty() ? View.VISIBLE : View.GONE);
        if (charSequence.toString().trim().isEmpty()) {
            return;
        }
        // Debounce the search while the user is typing
        long delay = 450L;
        // Typing n then a within 450 ms removes the task for attempt 1 and posts the one for
        // attempt 2.
        pending[0] = new AsyncLoadTask(this, charSequence, attempt, counter, results);
        handler.postDelayed(pending[0], delay);
    }
}
