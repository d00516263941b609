/*
 * Player listener for PlaybackActivity that saves progress, toggles the loading view, moves to the
 * next episode and labels the current tracks. Starting playback schedules the activity's save task
 * for 15 seconds later, and stopping cancels it and saves at once. When playback ends it saves,
 * then follows the episode's navigation next entry, either straight away when the options enable
 * autoplay or through a confirm dialog.
 */
package com.garratec.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import java.util.Iterator;

import org.json.JSONObject;

public final class PlaybackStateListener implements l1.y0 {
	public final PlaybackActivity activity;
	public final JSONObject options;

	public PlaybackStateListener(PlaybackActivity activity, JSONObject options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public final void onIsPlayingChanged(boolean playing) {
		// Removing first keeps at most one pending save task across repeated play and pause
		// changes.
		activity.handler.removeCallbacks(activity.saveTask);
		if (playing) {
			activity.handler.postDelayed(activity.saveTask, 15000L);
		}
		else {
			activity.saveProgress(true, false);
		}
	}

	@Override
	public final void onPlaybackStateChanged(int state) {
		// player states: 1 = idle, 2 = buffering, 4 = ended
		activity.loadingView.setVisibility(!(state == 2 || state == 1) ? View.GONE : View.VISIBLE);
		if (state == 4) {
			activity.saveProgress(true, true);
			// A missing navigation object or next entry yields null, and then nothing follows the
			// final save.
			final JSONObject next = activity.episodeData.optJSONObject("navigation") == null ? null
					: activity.episodeData.optJSONObject("navigation").optJSONObject("next");
			// A null options object counts as autoplay off, so the dialog is shown instead.
			if (next != null && options != null && options.optBoolean("autoplay")) {
				activity.relaunchWithEpisode(next, true);
			}
			else if (next != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Proximo episodio");
				builder.setMessage(BerryUtils.optString("title", next));
				builder.setPositiveButton("Assistir", new DialogClickHandler(3, this, next));
				builder.setNegativeButton("Agora nao", null);
				builder.show();
			}
		}
	}

	@Override
	public final void onPlayerError(l1.t0_2 error) {
		activity.handlePlaybackError(error);
	}

	@Override
	public final void onTracksChanged(l1.n1_2 tracks) {
		if (activity.controlsOverlay != null) {
			String audio = "";
			String quality = "";
			// Only indices whose group.e flag is set count, and the last matching track of each
			// type overwrites any earlier one.
			for (Iterator<?> groups = tracks.a.listIterator(0); groups.hasNext();) {
				final l1.m1_2 group = (l1.m1_2) groups.next();
				for (int i = 0; i < group.a; i++) {
					if (group.e[i]) {
						l1.u_2 format = group.a(i);
						if (group.b.c == 1) {
							audio = TrackLanguages.languageLabel(format.d, format.b);
						}
						// A format.x of 720 gives the label "720p"; zero or negative values leave
						// quality unchanged.
						if (group.b.c == 2 && format.x > 0) {
							quality = format.x + "p";
						}
					}
				}
			}
			final TextView detail = ((PlayerView) activity.controlsOverlay.o).findViewById(R.id.berry_player_detail);
			// With both labels set the text joins them as audio, then "  /  ", then quality; if
			// one is empty only the other shows, and if both are empty the text is empty.
			detail.setText(audio.isEmpty() ? quality : (quality.isEmpty() ? audio : audio + "  /  " + quality));
		}
	}
}
