package com.garratec.android;

import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * Kinds 0 to 3 copy typed text into name, username, new PIN and confirm PIN. Kinds 4 and 5 store
 * the chosen avatar and banner. Any other kind handles a failed request.
 */
public final class DraftUpdater implements Consumer {
    public final ProfileEditorView editor;
    public final int kind;

    public DraftUpdater(ProfileEditorView profileEditorView, int i) {
        kind = i;
        editor = profileEditorView;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                String str = (String) obj;
                ProfileEditorView profileEditorView = editor;
                // The text is stored untrimmed. Trimming happens in validate and toJson.
                profileEditorView.profile.name = str;
                profileEditorView.updateSaveState();
                break;
            case 1:
                String str2 = (String) obj;
                ProfileEditorView profileEditorView2 = editor;
                profileEditorView2.profile.username = str2;
                profileEditorView2.updateSaveState();
                break;
            case 2:
                String str3 = (String) obj;
                ProfileEditorView profileEditorView3 = editor;
                profileEditorView3.profile.newPin = str3;
                profileEditorView3.updateSaveState();
                break;
            case 3:
                String str4 = (String) obj;
                ProfileEditorView profileEditorView4 = editor;
                profileEditorView4.profile.confirmPin = str4;
                profileEditorView4.updateSaveState();
                break;
            case 4:
                JSONObject jSONObject = (JSONObject) obj;
                ProfileEditorView profileEditorView5 = editor;
                // A non-empty asset id makes hasChanges true. The URL is only used for display.
                profileEditorView5.profile.avatarAssetId = BerryUtils.optString("id", jSONObject);
                profileEditorView5.profile.avatarUrl = BerryUtils.optString("imageUrl", jSONObject);
                profileEditorView5.showProfileEditor(profileEditorView5.profile);
                break;
            case 5:
                JSONObject jSONObject2 = (JSONObject) obj;
                ProfileEditorView profileEditorView6 = editor;
                profileEditorView6.profile.bannerAssetId = BerryUtils.optString("id", jSONObject2);
                profileEditorView6.profile.bannerUrl = BerryUtils.optString("imageUrl", jSONObject2);
                // A banner only redraws the advanced settings. An avatar redraws the whole editor.
                profileEditorView6.showAdvancedSettings();
                profileEditorView6.updateSaveState();
                break;
            default:
                // On failure, loading is cleared and the typed current PIN is dropped, so it must
                // be entered again. The server message is shown only for an ApiError.
                Exception exception = (Exception) obj;
                ProfileEditorView profileEditorView7 = editor;
                profileEditorView7.loading = false;
                profileEditorView7.profile.currentPin = "";
                profileEditorView7.statusView.setVisibility(0);
                profileEditorView7.defaultStatus = exception instanceof ApiError ? exception.getMessage() : "Não foi possível concluir. Tente novamente.";
                profileEditorView7.updateSaveState();
                break;
        }
    }
}
