/*
 * Runs one editor action on a ProfileEditorView, picked by action code, mostly opening bottom
 * sheets or starting requests. Saving goes from 2 through requirePinThen to 7, which runs a
 * ProfileSaveRequest of kind 1 to create or update the profile; deleting goes from 3 through a
 * confirmation sheet to 6, then requirePinThen to 8, which runs a ProfileSaveRequest of kind 0.
 * Both requests report success to a ProfileDialogCallback and failure to a DraftUpdater of kind 6,
 * which clears loading. The loading flag stops actions 0, 2 and 3 from starting while a request is
 * in flight.
 */
package com.garratec.android;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import app.tasks.DispatchRunnable;

public final class ProfileEditorAction implements Runnable {
    public final int action;
    public final ProfileEditorView editor;

    public ProfileEditorAction(ProfileEditorView profileEditorView, int i) {
        action = i;
        editor = profileEditorView;
    }

    @Override
    public final void run() {
        int i = action;
        ProfileEditorView profileEditorView = editor;
        switch (i) {
            case 0:
                ApiClient apiClient = profileEditorView.uiFactory;
                if (!profileEditorView.loading) {
                    LinearLayout linearLayout = apiClient.createColumn();
                    RadioGroup radioGroup = new RadioGroup(profileEditorView.activity);
                    View createProfileRadio = profileEditorView.createProfileRadio("Adulto", "Explore e assista a todo o conteúdo disponível.");
                    View createProfileRadio2 = profileEditorView.createProfileRadio("Teen", "Conteúdo com classificação até 14 anos.");
                    radioGroup.addView(createProfileRadio);
                    radioGroup.addView(createProfileRadio2);
                    // The radio matching the draft's current teenProfile value starts checked.
                    radioGroup.check(profileEditorView.profile.teenProfile ? createProfileRadio2.getId() : createProfileRadio.getId());
                    apiClient.addWithMargins(linearLayout, radioGroup, 0, 20);
                    apiClient.addWithMargins(linearLayout, profileEditorView.createButton("Continuar", true, new DispatchRunnable(16, profileEditorView, createProfileRadio2)), 0, 16);
                    apiClient.showBottomSheet("Escolha um tipo de perfil", linearLayout);
                    break;
                }
                break;
            case 1:
                profileEditorView.showAdvancedSettings();
                break;
            case 2:
                // A tap does nothing unless idle, the draft is new or changed, and validate
                // returns empty; for example, an unchanged existing profile is not saved.
                if (!profileEditorView.loading && (profileEditorView.profile.isNew || profileEditorView.profile.hasChanges()) && profileEditorView.profile.validate().isEmpty()) {
                    profileEditorView.requirePinThen(new ProfileEditorAction(profileEditorView, 7));
                    break;
                }
                break;
            case 3:
                ApiClient apiClient2 = profileEditorView.uiFactory;
                if (!profileEditorView.loading) {
                    ProfileDraft profileDraft = profileEditorView.profile;
                    // The default profile and a profile not yet created cannot be removed, so no
                    // sheet opens for them.
                    if (!profileDraft.isDefault && !profileDraft.isNew) {
                        LinearLayout linearLayout2 = apiClient2.createColumn();
                        apiClient2.addWithMargins(linearLayout2, apiClient2.createText(18, "O histórico e a lista deste perfil serão excluídos. Os outros perfis não serão alterados.", false), 0, 24);
                        apiClient2.addWithMargins(linearLayout2, profileEditorView.createButton("Sim, remover perfil", true, new ProfileEditorAction(profileEditorView, 6)), 0, 16);
                        apiClient2.addWithMargins(linearLayout2, profileEditorView.createButton("Não", false, new UiTask(1, apiClient2)), 0, 12);
                        // The title shows the name as currently typed, not originalName.
                        apiClient2.showBottomSheet("Remover " + profileEditorView.profile.name + "?", linearLayout2);
                        break;
                    }
                }
                break;
            case 4:
                profileEditorView.pickAsset("BANNER", new DraftUpdater(profileEditorView, 5));
                break;
            case 5:
                // The open sheet is closed before the save state is refreshed.
                profileEditorView.uiFactory.dismissDialog();
                profileEditorView.updateSaveState();
                break;
            case 6:
                // The confirmation sheet is closed before the PIN prompt, and removal starts only
                // after requirePinThen runs action 8.
                profileEditorView.uiFactory.dismissDialog();
                profileEditorView.requirePinThen(new ProfileEditorAction(profileEditorView, 8));
                break;
            case 7:
                // The keyboard is hidden and focus cleared before the request so the editor is not
                // left mid-edit while loading.
                InputMethodManager inputMethodManager = (InputMethodManager) profileEditorView.activity.getSystemService("input_method");
                View view = profileEditorView.container;
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                view.clearFocus();
                // An earlier error message is cleared and loading is set before updateSaveState,
                // so the save control shows the busy state.
                profileEditorView.defaultStatus = "";
                profileEditorView.loading = true;
                profileEditorView.updateSaveState();
                ((MainActivity) profileEditorView.host.owner).runAsync(new ProfileSaveRequest(profileEditorView.host, profileEditorView.profile, 1), new ProfileDialogCallback(profileEditorView.host, profileEditorView.profile, 1), new DraftUpdater(profileEditorView, 6));
                break;
            case 8:
                // Unlike saving, removal keeps the status text and does not touch the keyboard.
                profileEditorView.loading = true;
                profileEditorView.updateSaveState();
                ((MainActivity) profileEditorView.host.owner).runAsync(new ProfileSaveRequest(profileEditorView.host, profileEditorView.profile, 0), new ProfileDialogCallback(profileEditorView.host, profileEditorView.profile, 0), new DraftUpdater(profileEditorView, 6));
                break;
            case 9:
                ProfileDraft profileDraft2 = profileEditorView.profile;
                // Leaving the editor wipes any typed PINs before returning to the profile list.
                profileDraft2.currentPin = "";
                profileDraft2.newPin = "";
                profileDraft2.confirmPin = "";
                profileEditorView.uiFactory.dismissDialog();
                ((MainActivity) profileEditorView.host.owner).showProfiles();
                break;
            default:
                ApiClient apiClient3 = profileEditorView.uiFactory;
                LinearLayout linearLayout3 = apiClient3.createColumn();
                // Action codes not listed above open this information sheet.
                apiClient3.addWithMargins(linearLayout3, apiClient3.createText(17, "Cada perfil tem sua própria lista, histórico e preferências de reprodução. Você pode criar até cinco perfis e proteger o acesso com um PIN de seis dígitos.", false), 4, 24);
                apiClient3.addWithMargins(linearLayout3, profileEditorView.createButton("Entendi", true, new UiTask(1, apiClient3)), 0, 12);
                apiClient3.showBottomSheet("Perfis da Lumo", linearLayout3);
                break;
        }
    }
}
