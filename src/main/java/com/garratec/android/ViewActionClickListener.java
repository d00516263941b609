/*
 * Handles taps that start requests tied to a view, chosen by kind. Kinds 0 and 1 hand a request to
 * the activity's submitFromView. Kind 2, set only by the JsonFetcher constructor, flips a boolean
 * flag on the server and uses the view as its own guard.
 */
package com.garratec.android;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class ViewActionClickListener implements View.OnClickListener
{
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final TextView view;

    /**
     * Always sets kind 2; the boolean array is shared with the handlers created on each click.
     */
    public ViewActionClickListener(TextView view, JsonFetcher fetcher, boolean[] payload)
    {
        this.kind = 2;
        this.view = view;
        this.owner = fetcher;
        this.payload = payload;
    }

    public ViewActionClickListener(MainActivity activity, TextView view, Object payload, int kind)
    {
        this.kind = kind;
        this.owner = activity;
        this.view = view;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v)
    {
        int kind = this.kind;
        Object payload = this.payload;
        Object owner = this.owner;
        TextView view = this.view;
        switch (kind)
        {
            case 0:
            {
                MainActivity activity = (MainActivity) owner;
                String query = (String) payload;
                // The query string goes to a JsonFetcher of kind 3, and failures to a
                // RetryErrorConsumer tied to the same view.
                activity.submitFromView(view, new JsonFetcher(activity, query, 3), new RetryErrorConsumer(activity, view, 0));
                return;
            }
            case 1:
            {
                MainActivity activity = (MainActivity) owner;
                EditText field = (EditText) payload;
                activity.submitFromView(view, new CallbackDispatcher(1, activity, field), new MainActivityConsumer(activity, 10));
                return;
            }
            default:
            {
                JsonFetcher fetcher = (JsonFetcher) owner;
                boolean[] flags = (boolean[]) payload;
                // A disabled view means a toggle is already in progress, so the tap is ignored.
                if (view.isEnabled())
                {
                    view.setEnabled(false);
                    // The request asks for the opposite of flags[0]: false sends true. flags[0] is
                    // not written here; the handlers built below are given the array and the new
                    // state.
                    boolean state = !flags[0];
                    ResultHandler failure = new ResultHandler(8, view, flags);
                    MainActivity activity = fetcher.activity;
                    String query = fetcher.query;
                    activity.runAsync(new RemoteRequest(activity, query, state, 0), new FavoriteConsumer(failure, state), new ResultHandler(0, activity, failure));
                }
                return;
            }
        }
    }
}
