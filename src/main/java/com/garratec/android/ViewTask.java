/*
 * Runnable that applies one int value to a target chosen by kind. The value is a player resize
 * mode, a sheet state, a renderer index, or a value queued for a player.
 */
package com.garratec.android;

import android.os.Looper;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class ViewTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * The argument order is target, value, kind, which differs from the field order.
     */
    public ViewTask(Object targetValue, int valueValue, int kindValue) {
        kind = kindValue; target = targetValue; value = valueValue;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                PlaybackActivity activity = (PlaybackActivity) target;
                // A null player view is skipped, but the dialog is still dismissed.
                if (activity.playerView != null) activity.playerView.setResizeMode(value);
                activity.uiBuilder.dismissDialog();
                break;
            }
            case 1: ((f0.b_2) target).g(value); break;
            case 2: {
                SideSheetBehavior behavior = (SideSheetBehavior) target;
                android.view.View sheet = (android.view.View) behavior.p.get();
                // Nothing happens if the sheet's view reference is already empty.
                if (sheet != null) behavior.y(sheet, value, false);
                break;
            }
            case 3: {
                u1.g0_2 controller = (u1.g0_2) target;
                v1.g_2 listeners = controller.K;
                ((u1.f1_2) controller.o[value].e).getTrackType();
                // For kind 3, value indexes controller.o, so it must be within that array.
                listeners.q(listeners.p(), 1033, new v1.c_2(12));
                break;
            }
            default: {
                w1.q source = (w1.q) ((content.PlayerRef) target).player;
                jb.p queue = ((u1.u_2) source).o.Q;
                u1.p action = new u1.p(value, 2);
                com.bumptech.glide.c_2.v(Looper.myLooper() == ((o1.k0_2) queue.c).a.getLooper());
                queue.a++;
                queue.j(new n6.c_2(1, queue, action));
                Integer pending = (Integer) queue.e;
                queue.o(value);
                break;
            }
        }
    }

    /**
     * Always builds kind 3, with the controller as target and i as the value.
     */
    public ViewTask(u1.g0_2 controller, int i, boolean selecting) {
        kind = 3; target = controller; value = i;
    }
}
