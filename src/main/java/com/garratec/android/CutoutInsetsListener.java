package com.garratec.android;

import android.view.View;

/**
 * The player container's insets listener: the video fills the screen under the hidden system bars and is
 * padded only by a display cutout. The insets are returned as received.
 */
public final class CutoutInsetsListener implements o0.t_2 {
    @Override
    public o0.z1_2 h(View view, o0.z1_2 insets) {
        // 128 is WindowInsets.Type.displayCutout().
        g0.c_2 cutout = insets.a.f(128);
        view.setPadding(cutout.a, cutout.b, cutout.c, cutout.d);
        return insets;
    }
}
