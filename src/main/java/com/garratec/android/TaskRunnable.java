/*
 * Runs one of three jobs chosen by kind, casting four untyped slots to the types that job needs.
 * Kind 0 finishes a FlyghtActivity request by showing an error, passing the result on, or closing
 * the activity; kind 1 reloads a section into a layout; any other kind cancels a work id on each
 * scheduler and then reschedules with the whole list.
 */
package com.garratec.android;

import android.app.AlertDialog;
import android.widget.LinearLayout;

import androidx.work.impl.WorkDatabase;

import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public TaskRunnable(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0: {
                FlyghtActivity activity = (FlyghtActivity) first;
                Throwable error = (Exception) second;
                Consumer consumer = (Consumer) third;
                JSONObject result = (JSONObject) fourth;
                // Loading is cleared before the other checks, so even an activity that is closing
                // is not left marked as loading.
                activity.loading = false;
                // A destroyed or finishing activity gets no further handling, so no dialog or view
                // is added to it.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    // The session changed while the request was running
                    if (!activity.sessionId.equals(BerryUtils.optString("sessionId",
                            activity.sessionHelper.sessions.loadSession()))) {
                        // Closing here means neither the error nor the result of the old session
                        // is handled.
                        activity.finish();
                    } else if (error != null) {
                        // On failure a retry button is appended to content and a dialog opens.
                        // Only ApiError messages are shown as they are; any other error gets
                        // the generic text.
                        ApiClient layoutHelper = activity.layoutHelper;
                        layoutHelper.addWithMargins(activity.content,
                                layoutHelper.createButton("Tentar novamente", false, new FlyghtTask(activity, 0)), 16, 16);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Nao foi possivel concluir");
                        String message = error instanceof ApiError ? error.getMessage() : "Tente novamente mais tarde.";
                        builder.setMessage(message);
                        builder.setPositiveButton("OK", null);
                        builder.show();
                    } else {
                        // The consumer is called only when the session still matches and no error
                        // was passed in.
                        consumer.accept(result);
                    }
                }
                return;
            }
            case 1: {
                MainActivity activity = (MainActivity) first;
                LinearLayout layout = (LinearLayout) second;
                String name = (String) third;
                String value = (String) fourth;
                // Old views are removed before loadSection runs, so the section is not appended
                // after stale content.
                layout.removeAllViews();
                activity.loadSection(layout, name, value);
                return;
            }
            default: {
                List schedulers = (List) first;
                b5.j_2 generationalId = (b5.j_2) second;
                s4.a_2 configuration = (s4.a_2) third;
                WorkDatabase workDatabase = (WorkDatabase) fourth;
                // Every scheduler is given the id before t4.h.b runs with the same list of
                // schedulers.
                for (t4.f_2 scheduler : (List<t4.f_2>) schedulers) {
                    scheduler.b(generationalId.a);
                }
                t4.h.b(configuration, workDatabase, schedulers);
                return;
            }
        }
    }
}
