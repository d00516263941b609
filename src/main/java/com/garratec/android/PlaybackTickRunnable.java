/*
 * Two self-reposting ticks on PlaybackActivity's handler, with the kind fixed at construction.
 * Kind 0 saves progress every 15 s while the player is playing. The other kind checks once a
 * second whether playback may continue. Each chain stops as soon as a run returns without posting
 * itself again.
 */
package com.garratec.android;

import android.os.SystemClock;

import engine.PlayerEngine;
import playback.PlayerBase;

public final class PlaybackTickRunnable implements Runnable {

    public final int kind;
    public final PlaybackActivity activity;

    public PlaybackTickRunnable(PlaybackActivity playbackActivity, int kind) {
        this.kind = kind;
        this.activity = playbackActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                PlaybackActivity playbackActivity = this.activity;
                PlayerBase player = playbackActivity.player;
                // Once playback stops or the player is null, no further tick is posted, so saving
                // resumes only if this runnable is posted again.
                if (player != null && player.isPlaying()) {
                    // Progress is saved before the next tick is scheduled.
                    playbackActivity.saveProgress(false, false);
                    playbackActivity.handler.postDelayed(this, 15000L);
                    return;
                }
                return;
            }
            default: {
                PlaybackActivity playbackActivity2 = this.activity;
                // The check chain ends silently if the player or its holder is gone, or if the
                // activity is closing.
                if (playbackActivity2.player == null || playbackActivity2.playerHolder == null || playbackActivity2.isDestroyed() || this.activity.isFinishing()) {
                    return;
                }
                // Play requested with no native session (handle 0), or at or past the licence expiry, stops
                // playback and reports an error. Otherwise it checks again after 1 s.
                if (this.activity.player.isPlayRequested() && (this.activity.playerHolder.handle == 0 || SystemClock.elapsedRealtime() >= this.activity.playerHolder.expiry)) {
                    PlayerEngine playerEngine = this.activity.player;
                    playerEngine.checkThread();
                    playerEngine.updatePlayState(1, false);
                    // The error is reported with a null exception.
                    this.activity.handlePlaybackError(null);
                    return;
                } else {
                    this.activity.handler.postDelayed(this, 1000L);
                    return;
                }
            }
        }
    }
}
