/*
 * Applies a chosen track to a player, then closes the picker dialog. Parameters are copied from
 * the player's H result into a j2.i builder, adjusted with trackType, group.b and trackIndex, and
 * passed to V. The dialog is read from dialogs[0] at run time, so that slot must be filled before
 * run is called.
 */
package com.garratec.android;

import androidx.media3.exoplayer.ExoPlayer;

public final class PlaybackPositionRunnable implements Runnable
{
    public final ExoPlayer player;
    public final int trackType;
    public final l1.m1_2 group;
    public final int trackIndex;
    public final t7.e_2[] dialogs;

    public PlaybackPositionRunnable(ExoPlayer player, int trackType, l1.m1_2 group, int trackIndex, t7.e_2[] dialogs)
    {
        this.player = player;
        this.trackType = trackType;
        this.group = group;
        this.trackIndex = trackIndex;
        this.dialogs = dialogs;
    }

    @Override
    public final void run()
    {
        u1.z_2 target = (u1.z_2) player;
        j2.j_2 parameters = (j2.j_2) target.H();
        parameters.getClass();
        j2.i builder = new j2.i(parameters);
        builder.b(trackType);
        builder.l(trackType, false);
        builder.f(new l1.i1_2(group.b, q8.k0_2.n(trackIndex)));
        target.V(builder.a());
        dialogs[0].dismiss();
    }
}
