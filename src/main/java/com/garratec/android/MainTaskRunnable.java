/*
 * Bundles one of four deferred jobs into a single Runnable, with the job chosen by which
 * constructor built it. All constructors write into the same untyped fields (owner, payload,
 * extra, tag), and run casts them back according to kind, so each field's meaning depends on kind.
 * Kinds 0 and 1 deliver a result or an error to MainActivity only if the activity is alive and the
 * request's generation still matches loadToken. Kind 2 loads a catalog page, and kind 3 performs
 * one event-upload pass and always runs its completion runnable.
 */
package com.garratec.android;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;

import app.tasks.CallbackAdapter;
import store.EventRepository;
import store.SqlEventRepository;
import sync.SyncException;
import sync.SyncGuard;
import transport.DeliveryContext;
import upload.EventUploader;

import java.util.Objects;
import java.util.function.Consumer;

import org.json.JSONObject;

public final class MainTaskRunnable implements Runnable {

    /**
     * 0 delivers a result, 1 delivers an error, 2 loads a catalog page, and 3 (the default branch)
     * uploads events.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object extra;
    /**
     * Holds the generation for kinds 0 and 1, the page index for kind 2, and the attempt number
     * for kind 3.
     */
    public final int tag;

    public MainTaskRunnable(EventUploader uploader, DeliveryContext deliveryContext, int attempt, Runnable runnable) {
        this.kind = 3;
        this.owner = uploader;
        this.payload = deliveryContext;
        this.tag = attempt;
        this.extra = runnable;
    }

    /**
     * Kinds 1 and 0 take the same types in a different order; the position of Consumer and the
     * second object decides which kind is built.
     */
    public MainTaskRunnable(MainActivity application, int generation, Exception error, Consumer callback) {
        this.kind = 1;
        this.owner = application;
        this.tag = generation;
        this.extra = error;
        this.payload = callback;
    }

    public MainTaskRunnable(MainActivity application, int generation, Consumer callback, JSONObject result) {
        this.kind = 0;
        this.owner = application;
        this.tag = generation;
        this.payload = callback;
        this.extra = result;
    }

    /**
     * The int becomes tag and is passed to loadCatalogPage as the index; the layout and the String
     * become payload and extra.
     */
    public MainTaskRunnable(int appExecutors, LinearLayout lessonId, MainActivity dialog, String currentProgress) {
        this.kind = 2;
        this.owner = dialog;
        this.payload = lessonId;
        this.extra = currentProgress;
        this.tag = appExecutors;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity activity = (MainActivity)this.owner;
                int generation = this.tag;
                Consumer<JSONObject> consumer = (Consumer<JSONObject>)this.payload;
                JSONObject result = (JSONObject)this.extra;
                // Delivers only while the activity is alive and the generation captured at request
                // time still equals loadToken. A result from an older generation is dropped.
                if (!activity.isDestroyed() && !activity.isFinishing() && generation == activity.loadToken) {
                    consumer.accept(result);
                }
                return;
            } case 1: {
                boolean is401Unauthorized;
                MainActivity activity = (MainActivity)this.owner;
                int generation = this.tag;
                Exception exception = (Exception)this.extra;
                Consumer<Exception> consumer = (Consumer<Exception>)this.payload;
                if (!activity.isDestroyed() && !activity.isFinishing() && generation == activity.loadToken) {
                    // These screens count as public, so a 401 on them does not force a logout.
                    boolean isScreenPublic = activity.currentScreen.equals("login") || activity.currentScreen.equals("register") || activity.currentScreen.equals("verification") || activity.currentScreen.equals("forgot") || activity.currentScreen.equals("reset");
                    is401Unauthorized = exception instanceof ApiError && ((ApiError) exception).statusCode == 401;
                    // On a non-public screen a 401 clears the session and returns to login; on a
                    // public screen it falls through to the checks below.
                    if (is401Unauthorized && !isScreenPublic) {
                        activity.apiClient.sessions.clearSession();
                        activity.showLogin();
                        return;
                    }
                } else {
                    return;
                }
                // Errors that are not ApiError count as status 0 here, so they never match
                // 423.
                int statusCode = exception instanceof ApiError ? ((ApiError) exception).statusCode : 0;
                // Because && binds tighter than ||, a "profile_required" body opens profiles from
                // any screen, while a 423 does so only outside "profiles" and "profile-editor".
                if (exception instanceof ApiError && ((ApiError) exception).body.equals("profile_required") || statusCode == 423 && !activity.currentScreen.equals("profiles") && !activity.currentScreen.equals("profile-editor")) {
                    activity.showProfiles();
                    return;
                }
                // Any other error goes to the caller's own consumer.
                consumer.accept(exception);
                return;
            } case 2: {
                MainActivity activity = (MainActivity)this.owner;
                LinearLayout linearLayout = (LinearLayout)this.payload;
                String currentProgress = (String)this.extra;
                int index = this.tag;
                activity.loadCatalogPage(linearLayout, currentProgress, index);
                return;
            } default: {
                EventUploader uploader = (EventUploader)this.owner;
                DeliveryContext deliveryContext = (DeliveryContext)this.payload;
                int attempt = this.tag;
                Runnable runnable = (Runnable)this.extra;
                SyncGuard guard = uploader.syncGuard;
                try {
                    EventRepository repository = uploader.eventRepository;
                    // Fails fast on a missing repository before it is used inside the lock.
                    Objects.requireNonNull(repository);
                    ((SqlEventRepository) guard).runLocked(new CallbackAdapter(12, repository));
                    // getActiveNetworkInfo returns null when there is no active network; both null
                    // and disconnected count as offline.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) uploader.context.getSystemService("connectivity")).getActiveNetworkInfo();
                    // Offline, the work is handed to OnboardingAssetLoader under the same lock;
                    // online, the pending events are uploaded directly.
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        ((SqlEventRepository) guard).runLocked(new OnboardingAssetLoader(attempt, uploader, deliveryContext));
                    } else {
                        uploader.uploadPending(deliveryContext, attempt);
                    }
                } catch (SyncException unused) {
                    // A SyncException reschedules with the next attempt number, so attempt 2
                    // becomes 3.
                    uploader.scheduler.schedule(deliveryContext, attempt + 1, false);
                } finally {
                    // Runs after success, after rescheduling, and after any other exception, so
                    // the caller is always notified.
                    runnable.run();
                }
            }
        }
    }
}
