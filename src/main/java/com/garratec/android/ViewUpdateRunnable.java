/*
 * Runs one of two jobs chosen by kind on five untyped slots. Kind 0 rebuilds a list of buttons
 * from a sorted set, showing four entries plus a button to see more until a shared expanded flag
 * is set. Any other kind runs a block, publishes success or the thrown error to both a state
 * holder and a completer, and wraps the run in a trace section when tracing is enabled.
 */
package com.garratec.android;

import android.os.Trace;
import android.widget.LinearLayout;

import java.util.TreeSet;

public final class ViewUpdateRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public ViewUpdateRunnable(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object fifth = this.fifth;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) first;
                LinearLayout layout = (LinearLayout) second;
                TreeSet set = (TreeSet) third;
                boolean[] expanded = (boolean[]) fourth;
                Runnable[] runnables = (Runnable[]) fifth;
                // The layout is cleared first, so each run replaces the buttons instead of adding
                // to them.
                layout.removeAllViews();
                // Only the first four entries are shown until the list is expanded
                int count = 0;
                for (String item : (TreeSet<String>) set) {
                    // The counter moves only while the list is collapsed. With six entries, four
                    // buttons are added and the loop stops at the fifth, since count is already 4.
                    if (!expanded[0]) {
                        int next = count + 1;
                        if (count >= 4) {
                            break;
                        }
                        count = next;
                    }
                    ApiClient helper = activity.viewFactory;
                    helper.addWithMargins(layout, helper.createButton(item, false, new ActivityTask(activity, item, 0)), 0, 10);
                }
                // A set of exactly four entries gets no extra button, since nothing is hidden.
                if (!expanded[0] && set.size() > 4) {
                    ApiClient helper = activity.viewFactory;
                    // The button receives the same expanded array and runnables, so any change it
                    // makes is seen by later runs of this list.
                    helper.addWithMargins(layout, helper.createButton("Veja mais", false, new app.tasks.DispatchRunnable(13, expanded, runnables)), 8, 20);
                }
                return;
            }
            default: {
                s4.h tracker = (s4.h) first;
                String label = (String) second;
                na.a_2 block = (na.a_2) third;
                androidx.lifecycle.a0_2 state = (androidx.lifecycle.d0_2) fourth;
                t.i completer = (t.i) fifth;
                // The tracing check is read once and reused in finally, so a section is ended only
                // if one was begun.
                boolean tracing = x8.b_2.u();
                try {
                    if (tracing) {
                        oa.i.e(label, "label");
                        Trace.beginSection(x8.b_2.H(label));
                    }
                    try {
                        // On success, the state and the completer both receive s4.h.c. Any
                        // Throwable, including Errors, is caught and passed to both instead of
                        // propagating.
                        block.c();
                        s4.u_2 success = s4.h.c;
                        state.h(success);
                        completer.a(success);
                    } catch (Throwable e) {
                        state.h(new s4.t_2(e));
                        completer.b(e);
                    }
                } finally {
                    if (tracing) {
                        Trace.endSection();
                    }
                }
                return;
            }
        }
    }
}
