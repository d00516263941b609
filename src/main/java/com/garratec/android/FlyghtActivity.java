package com.garratec.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * The fly/ght membership screen: the subscription status from GET flyght, checkout, the pending
 * Pix code and cancellation. What is offered follows the server's answer alone.
 */
public final class FlyghtActivity extends g.k_2 {

    public static final int DEFAULT_MODE = 0;

    /**
     * One thread, so the status, checkout and cancel calls never overlap.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApiClient layoutHelper;

    public ApiClient sessionHelper;

    public LinearLayout content;

    /**
     * The session the screen was opened with; TaskRunnable closes the screen when the stored one
     * differs.
     */
    public String sessionId = "";

    /**
     * Set while a request runs, so repeated taps start nothing; TaskRunnable clears it.
     */
    public boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutHelper = new ApiClient(this, 1);
        sessionHelper = new ApiClient(this, 0);
        sessionId = BerryUtils.optString("sessionId", sessionHelper.sessions.loadSession());
        LinearLayout root = layoutHelper.createColumn();
        root.setBackgroundColor(-16775923);
        LinearLayout header = layoutHelper.createCenteredRow();
        header.addView(layoutHelper.createIconButton(R.drawable.base_arrow_back, new FlyghtTask(this, 1), "Voltar"));
        header.addView(layoutHelper.createTitle("fly/ght"), new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(header);
        ScrollView scroller = new ScrollView(this);
        content = layoutHelper.createColumn();
        scroller.addView(content);
        root.addView(scroller, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        refresh(false);
    }

    @Override
    public void onDestroy() {
        layoutHelper.dismissDialog();
        mainHandler.removeCallbacksAndMessages(null);
        executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * GET flyght, or flyght?refresh=1 when forced, drawn by SubscriptionConsumer kind 2.
     */
    public final void refresh(boolean force) {
        runAsync(new ProxyRetentionTask(this, force), new SubscriptionConsumer(this, 2));
    }

    /**
     * Runs the request off the main thread; TaskRunnable kind 0 hands the answer or the error
     * back on the main thread.
     */
    public final void runAsync(JsonRequest request, Consumer onSuccess) {
        if (loading) return;
        loading = true;
        executor.execute(() -> {
            try {
                mainHandler.post(new TaskRunnable(this, null, onSuccess, request.run(), 0));
            } catch (Exception error) {
                mainHandler.post(new TaskRunnable(this, error, onSuccess, null, 0));
            }
        });
    }
}
