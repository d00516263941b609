/*
 * Runs one of three deferred actions chosen by mode on a captured payload and flag. Mode 0 fetches
 * release information and posts a prompt task to the main looper. Mode 1 calls f on a nested
 * object under a condition. Other modes set a flag on the player only when it differs.
 */
package com.garratec.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import org.json.JSONObject;

public final class DeferredTask implements Runnable {
    // Selects the pending action represented by this task.
    public final int mode;
    // Object the selected action works on.
    public final Object payload;
    // Flag passed to the selected action.
    public final boolean flag;

    public DeferredTask(Object payload, boolean flag, int mode) {
        this.mode = mode;
        this.payload = payload;
        this.flag = flag;
    }
    /**
     * The error argument is not stored; only the source and flag are kept, with mode fixed to 1.
     */
    public DeferredTask(g.n0_2 source, IOException error, boolean flag) {
        this.mode = 1;
        this.payload = source;
        this.flag = flag;
    }

    /**
     * Runs the deferred action selected by {@code mode}.
     */
    @Override
    public final void run() {
        int mode = this.mode;
        boolean flag = this.flag;
        Object payload = this.payload;
        switch (mode) {
            case 0:
                Context context = (g.k_2) payload;
                // Release info, or null when neither the worker nor the saved copy yields one.
                JSONObject result = null;
                try {
                    result = DistributionWorker.checkForUpdates(context);
                } catch (Exception e) {
                    try {
                        result = new JSONObject(context.getSharedPreferences("distribution", 0).getString("release", "{}"));
                    } catch (Exception e2) {
                    }
                }
                // The result is handed to the main thread together with the flag.
                new Handler(Looper.getMainLooper()).post(new UpdatePromptOrChooserTask(0, context, result, flag));
                return;
            case 1:
                u9.c_2 owner = ((l2.e_2) ((g.n0_2) payload).p).e;
                owner.getClass();
                a2.l_2 target = (a2.l_2) owner.o;
                com.bumptech.glide.c_2.v(target.k);
                if (flag && target.m == null) {
                    target.f();
                    return;
                }
                return;
            default:
                w1.q player = (w1.q) ((b5.u_2) payload).q;
                String info = o1.n0_2.a;
                u1.z_2 impl = ((u1.u_2) player).o;
                // Writes and notifies only on a change, so repeating the same flag sends nothing.
                if (impl.p0 != flag) {
                    impl.p0 = flag;
                    impl.A.e(23, new u1.q(1, flag));
                    return;
                }
                return;
        }
    }
}
