/*
 * Handles a tap on a profile entry. An unprotected entry is selected at once, or through a PIN
 * dialog when it has a PIN enabled. A missing or protected entry opens the profile editor with a
 * draft built from it. Nothing happens once the activity's profilesLoaded flag is set.
 */
package com.garratec.android;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.json.JSONObject;

public final class ItemClickListener implements View.OnClickListener {
    public final ProfileEditorView owner;

    public final JSONObject item;

    public final boolean pinProtected;

    public ItemClickListener(ProfileEditorView owner, JSONObject item, boolean pinProtected) {
        this.owner = owner;

        this.item = item;

        this.pinProtected = pinProtected;
    }

    @Override
    public final void onClick(View v) {
        MainActivity activity = (MainActivity) this.owner.host.o;
        JSONObject item = this.item;
        if (item != null && !this.pinProtected) {
            if (!activity.profilesLoaded) {
                String profileId = BerryUtils.optString("id", item);
                // Profiles without a PIN are selected right away
                if (!item.optBoolean("pinEnabled")) {
                    // Set before the async call so that further taps hit the guard above and start
                    // no second request while this one runs.
                    activity.profilesLoaded = true;
                    activity.runAsync(new JsonFetcher(activity, profileId, 2), new MainActivityConsumer(activity, 3), new MainActivityConsumer(activity, 4));
                    return;
                }
                LinearLayout content = activity.viewFactory.createColumn();
                content.setPadding(activity.viewFactory.dp(20.0f), 0, activity.viewFactory.dp(20.0f), 0);
                EditText pinInput = activity.addLabeledInput(content, "PIN de 6 digitos", true);
                // Input type 18 combines the number class with the numeric password variation, so
                // digits are entered hidden.
                pinInput.setInputType(18);
                pinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                // 2 excludes the field from autofill.
                pinInput.setImportantForAutofill(2);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(BerryUtils.optString("name", item)).setView(content);

                builder.setNegativeButton("Cancelar", null);
                // Both buttons start with null listeners; DialogShowListener, set below, is given
                // the input, the dialog and the profile id.
                builder.setPositiveButton("Entrar", null);

                AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new DialogShowListener(pinInput, activity, dialog, profileId));
                dialog.show();
                return;
            }
        } else if (!activity.profilesLoaded) {
            LinearLayout screen = activity.beginScreen("profile-editor", false);
            activity.stateHolder = new ProfileEditorView(activity, activity.viewFactory, screen, new u9.c_2(activity));
            activity.stateHolder.showProfileEditor(new ProfileDraft(item));
        }
    }
}
