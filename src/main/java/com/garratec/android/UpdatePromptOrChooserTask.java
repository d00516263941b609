/*
 * Runnable whose fields are read differently for each kind. Any kind other than 0 or 1 drains
 * queued t1.b1_2 runners from a t1.c1_2 dispatcher and then runs a final task. Kind 0 and the
 * default kind both return early when their guard condition holds.
 */
package com.garratec.android;

import android.app.AlertDialog;
import android.widget.Toast;

/**
 * What first, second and flag mean depends on kind.
 * Kind 0 shows the result of an update check (a dialog, or a toast after a manual check), kind 1
 * redraws the profile chooser in or out of edit mode.
 */
public final class UpdatePromptOrChooserTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    /**
     * Builds kinds 0 and 1. The default kind comes from the other constructor.
     */
    public UpdatePromptOrChooserTask(int kindValue, Object firstValue, Object secondValue, boolean z) {
        kind = kindValue; first = firstValue; second = secondValue; flag = z;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                g.k_2 activityValue = (g.k_2) first;
                org.json.JSONObject jSONObjectValue = (org.json.JSONObject) second;
                boolean z = flag;
                // A finishing or destroyed activity gets no dialog or toast.
                if (activityValue.isFinishing() || activityValue.isDestroyed()) return;
                // A null or invalid update shows a toast only when flag is set. Otherwise the
                // check ends silently.
                if (jSONObjectValue == null || !BerryUtils.isValidApkUpdate(jSONObjectValue, activityValue.getPackageName(), android.os.Build.VERSION.SDK_INT)) {
                    if (z) Toast.makeText(activityValue, "Nenhuma atualizacao disponivel neste canal.", 1).show();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activityValue).setTitle("Lumen " + BerryUtils.optString("versionName", jSONObjectValue));
                builder.setMessage(BerryUtils.optString("notes", jSONObjectValue));
                builder.setNegativeButton("Agora nao", null);
                // The positive button goes to DialogClickHandler kind 0 with this update.
                builder.setPositiveButton("Atualizar", new DialogClickHandler(0, activityValue, jSONObjectValue));
                builder.show();
                // When automaticUpdates is on (false if unset), the download starts right away,
                // while the dialog is still showing.
                if (activityValue.getSharedPreferences("distribution", 0).getBoolean("automaticUpdates", false)) UpdateHelper.startUpdateDownload(activityValue, jSONObjectValue);
                return;
            }
            case 1: {
                ProfileEditorView controller = (ProfileEditorView) first;
                // flag is negated before it is passed, so true here asks the chooser for the
                // opposite mode.
                controller.showProfileChooser((org.json.JSONArray) second, !flag);
                return;
            }
            default: {
                t1.c1_2 dispatcher = (t1.c1_2) first;
                boolean z = flag;
                t1.b1_2 finalTask = (t1.b1_2) second;
                try {
                    Object lock;
                    lock = dispatcher.e;
                    synchronized (lock) {
                        // When dispatcher.g and flag are both true, nothing runs, not even the
                        // final task.
                        if (dispatcher.g && z) {
                            return;
                        }
                    }
                    // Each poll holds the dispatcher.e monitor, but runners execute outside it.
                    // The final task runs once, when the poll returns null.
                    while (true) {
                        t1.b1_2 runner;
                        synchronized (dispatcher.e) {
                            runner = (t1.b1_2) dispatcher.f.poll();
                        }
                        if (runner == null) {
                            finalTask.run();
                            return;
                        }
                        runner.run();
                    }
                } catch (Exception exception) {
                    // An exception from any runner or the final task ends the loop and goes to
                    // dispatcher.b.
                    dispatcher.b(exception);
                }
            }
        }
    }

    /**
     * Always uses the default kind, with the dispatcher as first and the final task as second.
     */
    public UpdatePromptOrChooserTask(t1.c1_2 dispatcher, boolean z, t1.b1_2 finalTask) {
        kind = 2; first = dispatcher; flag = z; second = finalTask;
    }
}
