/*
 * Success callback for profile save or delete: for either kind it wipes the three PIN fields of
 * the ProfileDraft and sends MainActivity back to the profile list. The result must be a
 * JSONObject and the context's owner a MainActivity, or the casts throw ClassCastException.
 */
package com.garratec.android;

import java.util.function.Consumer;

import org.json.JSONObject;

import ui.ActivityContext;

public final class ProfileDialogCallback implements Consumer {
    public final int kind;
    public final ActivityContext context;
    public final ProfileDraft draft;

    public ProfileDialogCallback(ActivityContext activityContext, ProfileDraft profileDraft, int i) {
        kind = i;
        context = activityContext;
        draft = profileDraft;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        ProfileDraft profileDraft = draft;
        ActivityContext activityContext = context;
        switch (kind) {
            case 0:
                JSONObject jSONObject = (JSONObject) obj;
                // PINs are cleared first so the typed values do not remain in the draft after the
                // request succeeds.
                profileDraft.currentPin = "";
                profileDraft.newPin = "";
                profileDraft.confirmPin = "";
                MainActivity mainActivity = (MainActivity) activityContext.owner;
                mainActivity.showProfiles();
                break;
            default:
                JSONObject jSONObject2 = (JSONObject) obj;
                profileDraft.currentPin = "";
                profileDraft.newPin = "";
                profileDraft.confirmPin = "";
                MainActivity mainActivity2 = (MainActivity) activityContext.owner;
                mainActivity2.showProfiles();
                break;
        }
    }
}
