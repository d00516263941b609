package com.garratec.android;

/**
 * The track sheet's first row ("Automatico", or "Desativadas" for subtitles): drops the manual choice
 * of the type, turns subtitles off (other types back on) and closes the sheet.
 */
public final class AutomaticTrackRunnable implements Runnable {
    public final u1.z_2 player;
    public final int trackType;
    public final t7.e_2[] dialogs;

    public AutomaticTrackRunnable(u1.z_2 player, int trackType, t7.e_2[] dialogs) {
        this.player = player;
        this.trackType = trackType;
        this.dialogs = dialogs;
    }

    @Override
    public void run() {
        j2.i builder = new j2.i((j2.j_2) player.H());
        builder.b(trackType);
        builder.l(trackType, trackType == 3);
        player.V(builder.a());
        if (dialogs[0] != null) dialogs[0].dismiss();
    }
}
