/*
 * Defers a call to ProfileEditorView.showAssetLoader with arguments captured at construction, so
 * it can be posted and run later. Only the index may change, by one up or down, depending on the
 * action code.
 */
package com.garratec.android;

import android.widget.LinearLayout;

public final class ListRenderTask implements Runnable {
    public final int action;
    public final ProfileEditorView editor;
    public final LinearLayout layout;
    public final String label;
    /**
     * No bounds are checked here: with index 0 and action 1 the loader receives -1.
     */
    public final int index;
    /**
     * Passed through unchanged in every action.
     */
    public final int selected;
    public final ResultHandler callback;

    public ListRenderTask(ProfileEditorView profileEditorView, LinearLayout linearLayout, String str, int i, int i2, ResultHandler resultHandler, int i3) {
        action = i3;
        editor = profileEditorView;
        layout = linearLayout;
        label = str;
        index = i;
        selected = i2;
        callback = resultHandler;
    }

    // Action 0 steps the value up, action 1 steps it down, anything else redraws it unchanged.
    @Override
    public final void run() {
        switch (action) {
            case 0:
                editor.showAssetLoader(layout, label, index + 1, selected, callback);
                return;
            case 1:
                editor.showAssetLoader(layout, label, index - 1, selected, callback);
                return;
            default:
                editor.showAssetLoader(layout, label, index, selected, callback);
                return;
        }
    }
}
