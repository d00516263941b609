/*
 * Runnable that applies one float to playback, chosen by mode. Mode 0 builds new PlaybackSettings
 * on the activity's player with the value as first argument and the current pitch kept, then
 * dismisses the dialog. Any other mode writes the value as a factor into the track selector's
 * parameters and reapplies them.
 */
package com.garratec.android;

import common.ValueHolder;
import media.PlaybackSettings;
import media.SelectionParameters;
import media.SelectionParametersBuilder;
import playback.RendererBundle;
import playercore.MediaPlayerCore;
import tracks.ParameterSelector;

public final class ModeRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final float value;

    /**
     * The constructor takes target, value, mode, which is not the order the fields are declared
     * in.
     */
    public ModeRunnable(Object target, float value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                PlaybackActivity activity = (PlaybackActivity) target;
                MediaPlayerCore player = activity.player;
                // Without a player the setting is skipped, but the dialog is still dismissed.
                if (player != null) {
                    float mov = player.getPlaybackSettings().pitch;
                    player.setPlaybackSettings(new PlaybackSettings(value, mov));
                }
                activity.uiBuilder.dismissDialog();
            }
            default -> {
                RendererBundle renderers = (RendererBundle) ((ValueHolder) target).value;
                ParameterSelector trackSelector = renderers.selector;
                // The builder starts from the current parameters, so only the factor changes; the
                // new SelectionParameters take effect only after they are assigned back and
                // applyParameters() runs.
                SelectionParametersBuilder parameters = trackSelector.parameters.buildUpon();
                parameters.setFactor(value);
                trackSelector.parameters = new SelectionParameters(parameters);
                trackSelector.applyParameters();
            }
        }
    }
}
