package com.garratec.android;

import android.content.DialogInterface;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * Kind 0 passes the listener to P on the player. Any other kind clears ui.sheet.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
	public final int kind;
	public final Object first;
	public final Object second;

	public DismissListener(int kind, Object first, Object second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		switch (kind) {
			case 0: {
				ExoPlayer player = (ExoPlayer) first;
				Listener listener = (Listener) second;
				((u1.z_2) player).P(listener);
				break;
			}
			default: {
				final ApiClient ui = (ApiClient) first;
				final t7.e_2 dialogRef = (t7.e_2) second;
				// Esquece o dialogo apenas se ainda for o atual.
				if (ui.sheet == dialogRef) {
					ui.sheet = null;
				}
			}
		}
	}
}
