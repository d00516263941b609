/*
 * Click handler whose behaviour and payload type depend on kind. Kind 0 starts an async job on a
 * FlyghtActivity with a DrmLicenseSource and a SubscriptionConsumer, kind 1 opens the avatar
 * picker of a ProfileEditorView with a DraftUpdater of kind 4 as the result, kind 2 forwards the
 * click to an ImageView, and any other kind folds or unfolds a TextView.
 */
package com.garratec.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ProfileClickListener implements View.OnClickListener {
    public final int kind;
    public final Object payload;

    public ProfileClickListener(int i, Object obj) {
        kind = i;
        payload = obj;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                FlyghtActivity flyghtActivity = (FlyghtActivity) payload;
                flyghtActivity.runAsync(new DrmLicenseSource(flyghtActivity), new SubscriptionConsumer(flyghtActivity, 0));
                return;
            case 1:
                ProfileEditorView profileEditorView = (ProfileEditorView) payload;
                profileEditorView.pickAsset("AVATAR", new DraftUpdater(profileEditorView, 4));
                return;
            case 2:
                ((ImageView) payload).performClick();
                return;
            default:
                // Toggles between three lines and the full text.
                TextView textView = (TextView) payload;
                // Any max other than 3 collapses to 3, so a TextView that starts unlimited
                // collapses on the first tap and expands on the second.
                textView.setMaxLines(textView.getMaxLines() == 3 ? Integer.MAX_VALUE : 3);
                return;
        }
    }
}
