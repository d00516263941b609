/*
 * Reruns a track action when the player's tracks change. It does so only while the first dialog is
 * showing; both arrays are read at call time.
 */
package com.garratec.android;

public final class TracksChangedListener implements Listener
{
    public final t7.e_2[] dialogs;
    public final Runnable[] actions;

    public TracksChangedListener(t7.e_2[] dialogs, Runnable[] actions)
    {
        this.dialogs = dialogs;
        this.actions = actions;
    }

    @Override
    public final void onTracksChanged(l1.n1_2 tracks)
    {
        boolean showing = dialogs[0].isShowing();
        if (showing)
            actions[0].run();
    }
}
