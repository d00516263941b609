/*
 * Routes one value into the draft of a ProfileEditorView according to the kind fixed at
 * construction, then refreshes the editor. Kinds 0 to 3 store a typed String, kinds 4 and 5 copy
 * an asset's id and image URL from a JSON object, and any other kind handles a failed request. The
 * caller must pass the type each kind casts to; anything else throws ClassCastException.
 */
package com.garratec.android;

import android.view.View;

import java.util.function.Consumer;

import org.json.JSONObject;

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
                // Each text edit re-runs updateSaveState so the save control tracks hasChanges and
                // validate after every keystroke.
                editor.profile.name = (String) obj;
                editor.updateSaveState();
                break;
            case 1:
                editor.profile.username = (String) obj;
                editor.updateSaveState();
                break;
            case 2:
                editor.profile.newPin = (String) obj;
                editor.updateSaveState();
                break;
            case 3:
                editor.profile.confirmPin = (String) obj;
                editor.updateSaveState();
                break;
            case 4:
                JSONObject avatar = (JSONObject) obj;
                // Storing a non-empty asset id makes ProfileDraft.hasChanges true and puts
                // avatarAssetId into toJson, even when the same avatar was picked again.
                editor.profile.avatarAssetId = BerryUtils.optString("id", avatar);
                editor.profile.avatarUrl = BerryUtils.optString("imageUrl", avatar);
                // The avatar is drawn by the main editor, so the whole editor is rebuilt from the
                // updated draft, while the banner case below redraws the advanced settings
                // instead.
                editor.showProfileEditor(editor.profile);
                break;
            case 5:
                JSONObject banner = (JSONObject) obj;
                editor.profile.bannerAssetId = BerryUtils.optString("id", banner);
                editor.profile.bannerUrl = BerryUtils.optString("imageUrl", banner);
                // The banner is shown in the advanced settings view, so that is redrawn, and then
                // the save state is refreshed for the new bannerAssetId.
                editor.showAdvancedSettings();
                editor.updateSaveState();
                break;
            default:
                // On failure, loading is cleared and the typed current PIN is dropped, so it must
                // be entered again. The server message is shown only for an ApiError.
                Exception exception = (Exception) obj;
                editor.loading = false;
                editor.profile.currentPin = "";
                editor.statusView.setVisibility(View.VISIBLE);
                editor.defaultStatus = exception instanceof ApiError ? exception.getMessage() : "Não foi possível concluir. Tente novamente.";
                editor.updateSaveState();
                break;
        }
    }
}
