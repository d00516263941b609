/*
 * Runnable whose action code picks one playback step on the PlaybackActivity. Codes 1 and 2 build
 * bottom sheets, whose rows hold ModeRunnable or ViewTask actions. Code 5 sends queued progress to
 * the executor. The default code loads the episode's watch data, builds a HiDrmProvider when
 * needed, and posts the result or error back through the activity's handler.
 */
package com.garratec.android;

import app.tasks.DispatchRunnable;

public final class PlaybackTask implements Runnable {
    public final int action;
    public final PlaybackActivity activity;

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.showTrackSelector(2);
                return;
            case 1: {
                // Any open dialog is dismissed first, so only one sheet is showing at a time.
                activity.uiBuilder.dismissDialog();
                android.widget.LinearLayout column = activity.uiBuilder.createColumn();
                float[] speeds = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
                for (float speed : speeds) {
                    // Labels come from float concatenation, so 1.0f reads "1.0x" and 1.25f reads
                    // "1.25x".
                    column.addView(activity.uiBuilder.createRow(speed + "x", null, new ModeRunnable(activity, speed, 0)));
                }
                android.app.Dialog dialog = activity.uiBuilder.showBottomSheet("Velocidade", column);
                // The window can be null, so system bars are set only when it exists.
                if (dialog.getWindow() != null) BerryUtils.configureSystemBars(dialog.getWindow());
                return;
            }
            case 2: {
                activity.uiBuilder.dismissDialog();
                android.widget.LinearLayout column = activity.uiBuilder.createColumn();
                String[] labels = {"Original", "Preencher", "Zoom"};
                // labels and modes are parallel arrays, and index i of one matches index i of the
                // other.
                int[] modes = {androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT, androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL, androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM};
                for (int i = 0; i < labels.length; i++) {
                    int mode = modes[i];
                    column.addView(activity.uiBuilder.createRow(labels[i], null, new ViewTask(activity, mode, 0)));
                }
                android.app.Dialog dialog = activity.uiBuilder.showBottomSheet("Proporcao", column);
                if (dialog.getWindow() != null) BerryUtils.configureSystemBars(dialog.getWindow());
                return;
            }
            case 3: {
                activity.uiBuilder.dismissDialog();
                // Picture-in-picture always opens at a 16:9 aspect ratio.
                android.app.PictureInPictureParams params = new android.app.PictureInPictureParams.Builder().setAspectRatio(new android.util.Rational(16, 9)).build();
                activity.enterPictureInPictureMode(params);
                return;
            }
            case 4:
                // The holder is closed and then nulled, so a second run is a no-op.
                if (activity.playerHolder != null) {
                    activity.playerHolder.close();
                    activity.playerHolder = null;
                }
                return;
            case 5: {
                // The pending progress is taken and cleared right away, so each queued payload is
                // sent at most once. The flag is set again only when a save is really started.
                activity.progressPending = false;
                org.json.JSONObject data = activity.pendingProgress;
                activity.pendingProgress = null;
                if (data == null || activity.destroyed) return;
                activity.progressPending = true;
                // The save time is stamped before the background task starts.
                activity.lastSaveTime = android.os.SystemClock.elapsedRealtime();
                activity.executor.execute(new EpisodeDataTask(activity, data, 0));
                return;
            }
            default:
                try {
                    // Any earlier provider is closed before the new watch data is fetched.
                    if (activity.playerHolder != null) {
                        activity.playerHolder.close();
                        activity.playerHolder = null;
                    }
                    org.json.JSONObject data = activity.apiClient.getRequest("watch/" + ApiClient.encodeParam(activity.episodeId));
                    // A session that is no longer valid, or a change of active profile during the
                    // fetch, is reported as a 409 ApiError through the same error path.
                    if (!activity.isSessionValid() || !activity.profileId.equals(BerryUtils.optString("profileId", data))) {
                        throw new ApiError(409, "O perfil ativo foi alterado. Volte e escolha o perfil novamente.");
                    }
                    org.json.JSONObject player = data.optJSONObject("player");
                    org.json.JSONObject drm = player == null ? null : player.optJSONObject("drm");
                    // A HiDrmProvider is built only for this exact key system. Any other DRM
                    // block, or none, leaves playerHolder null.
                    if (drm != null && "org.berry.hidrm.software.v1".equals(drm.optString("keySystem"))) {
                        activity.playerHolder = new HiDrmProvider(activity.getApplicationContext(), activity.apiClient, activity.episodeId, drm);
                    }
                    // The result is handed back through the handler. Any exception goes to
                    // DispatchRunnable kind 15 instead.
                    activity.handler.post(new EpisodeDataTask(activity, data, 2));
                } catch (Exception exception) {
                    activity.handler.post(new DispatchRunnable(15, activity, exception));
                }
                return;
        }
    }

    public PlaybackTask(PlaybackActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
