package com.garratec.android;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * Applies a track choice to the player, then closes the first dialog.
 */
public final class PlaybackPositionRunnable implements Runnable
{
    public final ExoPlayer player;
    public final int position;
    public final l1.m1_2 listener;
    public final int index;
    public final t7.e_2[] dialogs;

    public PlaybackPositionRunnable(ExoPlayer player, int position, l1.m1_2 listener, int index, t7.e_2[] dialogs)
    {
        this.player = player;
        this.position = position;
        this.listener = listener;
        this.index = index;
        this.dialogs = dialogs;
    }

    @Override
    public final void run()
    {
        u1.z_2 target = (u1.z_2) player;
        j2.j_2 parameters = (j2.j_2) target.H();
        parameters.getClass();
        j2.i builder = new j2.i(parameters);
        int next = position;
        builder.b(next);
        builder.l(next, false);
        builder.f(new l1.i1_2(listener.b, q8.k0_2.n(index)));
        target.V(builder.a());
        // dialogs[0] must be set before this runs, or the dismiss call throws
        // NullPointerException.
        t7.e_2 outputs = dialogs[0];
        outputs.dismiss();
    }
}
