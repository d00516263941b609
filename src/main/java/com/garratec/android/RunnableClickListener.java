/*
 * Runs a stored Runnable on click. Every kind value, including those outside 0 to 3, runs the
 * action once in the same way, so kind never changes what a click does.
 */
package com.garratec.android;

import android.view.View;

public final class RunnableClickListener implements View.OnClickListener
{
    public final int kind;
    public final Runnable action;

    public RunnableClickListener(Runnable action, int kind)
    {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View v)
    {
        switch (kind)
        {
            case 0:
                action.run();
                return;
            case 1:
                action.run();
                return;
            case 2:
                action.run();
                return;
            case 3:
                action.run();
                return;
            default:
                action.run();
        }
    }
}
