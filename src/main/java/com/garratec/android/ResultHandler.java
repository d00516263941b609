/*
 * Serves as a callback for many screens, selected by kind. The meaning and cast types of target,
 * extra and the result all depend on that kind. Kinds 0 and 2 expect an exception, kind 6 a
 * PlayerControl, the default branch a Boolean, and the other kinds a JSON object. Several branches
 * re-enable a button, and kind 7 bumps the profile editor's request id so that older image loads
 * are discarded.
 */
package com.garratec.android;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResultHandler implements Consumer {
    public final int kind;

    public final Object target;

    public final Object extra;

    public ResultHandler(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void accept(Object result) {
        switch (this.kind) {
            case 0: {
                MainActivity activity = (MainActivity) this.target;
                ResultHandler callback = (ResultHandler) this.extra;
                Exception error = (Exception) result;
                // The callback sees null before the error is shown. A default-kind callback, for
                // example, then re-enables its button and leaves the list state unchanged.
                callback.accept(null);
                activity.showError(error);
                return;
            }
            case 1: {
                MainActivity activity = (MainActivity) this.target;
                t7.e_2[] dialogs = (t7.e_2[]) this.extra;
                JSONObject response = (JSONObject) result;
                // Only the first element of the array is dismissed before the library screen is
                // shown.
                dialogs[0].dismiss();
                activity.showLibrary();
                return;
            }
            case 2: {
                View button = (View) this.target;
                EditText input = (EditText) this.extra;
                Exception error = (Exception) result;
                button.setEnabled(true);
                input.setText("");
                // Only an ApiError message is shown to the user; any other exception gets the
                // generic text.
                input.setError(error instanceof ApiError ? error.getMessage() : "Tente novamente.");
                return;
            }
            case 3: {
                TextView button = (TextView) this.target;
                Consumer consumer = (Consumer) this.extra;
                JSONObject response = (JSONObject) result;
                button.setEnabled(true);
                // Alpha is reset along with the enabled state before the response is passed on.
                button.setAlpha(1.0f);
                consumer.accept(response);
                return;
            }
            case 4: {
                MainActivity activity = (MainActivity) this.target;
                String email = (String) this.extra;
                JSONObject response = (JSONObject) result;
                LinearLayout screen = activity.beginScreen("verification", false);
                screen.addView(activity.viewFactory.createTitle("Confirme seu e-mail"));
                TextView emailText = activity.viewFactory.createText(15, email, false);
                emailText.setTextColor(-6710370);
                activity.viewFactory.addWithMargins(screen, emailText, 0, 16);
                TextView codeInput = activity.addLabeledInput(screen, "Codigo de 6 digitos", false);
                // Input type 2 is the plain number class, which gives a numeric keyboard.
                codeInput.setInputType(2);
                View confirmButton = activity.viewFactory.createButton("Confirmar", true, new ScheduledTask(1));
                // Confirm and resend both carry the e-mail, and confirm also gets the code input.
                confirmButton.setOnClickListener(new SubmitClickListener(activity, confirmButton, email, codeInput, 0));
                activity.viewFactory.addWithMargins(screen, confirmButton, 20, 16);
                TextView resendButton = activity.viewFactory.createButton("Reenviar codigo", false, new ScheduledTask(1));
                resendButton.setOnClickListener(new ViewActionClickListener(activity, resendButton, email, 0));
                activity.viewFactory.addWithMargins(screen, resendButton, 0, 12);
                return;
            }
            case 5: {
                LibraryTabListener tabListener = (LibraryTabListener) this.target;
                LinearLayout container = (LinearLayout) this.extra;
                JSONObject response = (JSONObject) result;
                MainActivity activity = tabListener.activity;
                // Rails are flattened in order and only items with a non-empty episodeId are kept.
                // For example, two rails of three and two items, four of them with an episode id,
                // give four cards.
                JSONArray rails = BerryUtils.optArray("rails", response);
                // Collect every rail item that points to an episode
                JSONArray episodes = new JSONArray();
                for (int i = 0; i < rails.length(); ++i) {
                    JSONArray items = BerryUtils.optArray("items", rails.optJSONObject(i));
                    for (int j = 0; j < items.length(); ++j) {
                        JSONObject item = items.optJSONObject(j);
                        if (item != null && !BerryUtils.optString("episodeId", item).isEmpty()) {
                            episodes.put(item);
                        }
                    }
                }
                if (episodes.length() == 0) {
                    activity.addEmptyLibraryMessage(container);
                    return;
                }
                for (int i = 0; i < episodes.length(); ++i) {
                    JSONObject episode = episodes.optJSONObject(i);
                    activity.addAnimeCard(container, episode, false);
                }
                return;
            }
            case 6: {
                PlaybackActivity activity = (PlaybackActivity) this.target;
                JSONObject nextEpisode = (JSONObject) this.extra;
                PlayerControl control = (PlayerControl) result;
                int flags = PlaybackActivity.DEFAULT_VALUE;
                // Branches follow the enum's declaration order, so reordering the PlayerControl
                // constants changes which action each control triggers.
                switch (control.ordinal()) {
                    case 0: {
                        activity.finish();
                        return;
                    }
                    case 1: {
                        activity.showTrackSelector(1);
                        return;
                    }
                    case 2: {
                        activity.showTrackSelector(3);
                        return;
                    }
                    case 3: {
                        if (activity.player == null) return;
                        LinearLayout options = activity.uiBuilder.createColumn();
                        options.addView(activity.uiBuilder.createRow("Qualidade", null, new PlaybackTask(activity, 0)));
                        options.addView(activity.uiBuilder.createRow("Velocidade", activity.player.D().a + "x", new PlaybackTask(activity, 1)));
                        options.addView(activity.uiBuilder.createRow("Proporcao", null, new PlaybackTask(activity, 2)));
                        // The floating window row is offered only when the device reports
                        // picture-in-picture support.
                        if (activity.getPackageManager().hasSystemFeature("android.software.picture_in_picture")) {
                            options.addView(activity.uiBuilder.createRow("Janela flutuante", null, new PlaybackTask(activity, 3)));
                        }
                        Dialog dialog = activity.uiBuilder.showBottomSheet("Reproducao", options);
                        // System bars are styled only when the dialog has a window.
                        if (dialog.getWindow() == null) return;
                        BerryUtils.configureSystemBars(dialog.getWindow());
                        return;
                    }
                    case 4: {
                        if (nextEpisode == null) return;
                        activity.relaunchWithEpisode(nextEpisode, false);
                        return;
                    }
                    case 5: {
                        // Toggle between portrait and landscape
                        activity.setRequestedOrientation(activity.getResources().getConfiguration().orientation == 2 ? 7 : 6);
                        return;
                    }
                }
                return;
            }
            case 7: {
                ProfileEditorView editor = (ProfileEditorView) this.target;
                Consumer consumer = (Consumer) this.extra;
                JSONObject response = (JSONObject) result;
                // Incrementing the id makes every ImageGridConsumer created with the old id ignore
                // its result, since both of its paths compare ids first.
                editor.requestId++;
                editor.uiFactory.dismissDialog();
                consumer.accept(response);
                return;
            }
        }
        // Any kind not listed above lands here with a Boolean result and a one-element array
        // shared with the caller.
        TextView button = (TextView) this.target;
        boolean[] inList = (boolean[]) this.extra;
        Boolean added = (Boolean) result;
        button.setEnabled(true);
        // A null result keeps the button's text, its icon and the shared flag as they were.
        if (added == null) return;
        inList[0] = added;
        // true shows the added state with a check icon, and false shows the plain label with an
        // add icon.
        button.setText(added.booleanValue() ? "Na sua lista" : "Lista");
        button.setCompoundDrawablesWithIntrinsicBounds(added.booleanValue() ? R.drawable.base_check : R.drawable.base_add, 0, 0, 0);
        return;
    }
}
