/*
 * Routes a callback value to one MainActivity action chosen by the integer code fixed at
 * construction. accept casts its argument to match that code: a String for 0 and 1, an Exception
 * for 2 and 4, and a JSONObject for 8, 9 and 11; the other codes ignore it. Codes 7 and 8 build
 * whole screens (account deletion and onboarding) and attach listeners that later call back into
 * the activity. Any code without a case, such as the 12 passed by OnboardingClickListener, reaches
 * default and shows the loading screen.
 */
package com.garratec.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;


import java.util.function.Consumer;

import org.json.JSONObject;

public final class MainActivityConsumer implements Consumer {
    /**
     * Selects the branch in accept; it never changes, so one instance always performs the same
     * action.
     */
    public final int action;
    public final MainActivity activity;

    public MainActivityConsumer(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object data) {
        MainActivity act = activity;
        switch (action) {
            case 0: {
                act.showDetails((String) data);
                break;
            }
            case 1: {
                // The String argument travels to PlaybackActivity as the "episodeId" extra.
                act.startActivity(new Intent(act, PlaybackActivity.class).putExtra("episodeId", (String) data));
                break;
            }
            case 2: {
                act.showError((Exception) data);
                break;
            }
            case 3: {
                // Codes 3 and 4 both clear profilesLoaded; 3 then goes home and 4 reports the
                // error.
                act.profilesLoaded = false;
                act.showHome();
                break;
            }
            case 4: {
                act.profilesLoaded = false;
                act.showError((Exception) data);
                break;
            }
            case 5: {
                // Unlike code 6, this clears the stored session before the login screen is shown.
                act.apiClient.sessions.clearSession();
                act.showLogin();
                break;
            }
            case 6: {
                act.showLogin();
                break;
            }
            case 7: {
                LinearLayout layout = act.beginScreen("deletion", true);
                // The header's back action is ActionRunnable with code 6.
                act.addHeader(layout, "Excluir conta", new ActionRunnable(act, 6));
                EditText code = act.addLabeledInput(layout, "Código recebido por e-mail", false);
                // Input type 2 is the numeric class, so the code field opens a number keypad.
                code.setInputType(2);
                EditText username = act.addLabeledInput(layout, "Nome de usuário", false);
                EditText password = act.addLabeledInput(layout, "Sua senha", true);
                TextView delete = act.viewFactory.createButton("Excluir minha conta", true, new ScheduledTask(1));
                // This listener is set after the button is created and receives the button
                // together with all three fields.
                delete.setOnClickListener(new ClickHandler(act, delete, code, username, password));
                act.viewFactory.addWithMargins(layout, delete, 24, 24);
                break;
            }
            case 8: {
                // The response is stored on the activity in both branches, including when
                // onboarding is skipped.
                act.cachedData = (JSONObject) data;
                if (act.cachedData.optBoolean("requiresOnboarding")) {
                    LinearLayout layout = act.beginScreen("onboarding", false);
                    layout.addView(act.viewFactory.createTitle("Deixe a Orchard com a sua cara"));
                    EditText displayName = act.addLabeledInput(layout, "Nome", false);
                    EditText username = act.addLabeledInput(layout, "Nome de usuario", false);
                    // Prefills the display name from user.displayName in the stored response.
                    displayName.setText(BerryUtils.optString("displayName", act.cachedData.optJSONObject("user")));
                    LinearLayout avatar = act.viewFactory.createColumn();
                    LinearLayout banner = act.viewFactory.createColumn();
                    layout.addView(avatar);
                    layout.addView(banner);
                    act.loadSection(avatar, "AVATAR", "Escolha seu avatar");
                    act.loadSection(banner, "BANNER", "Escolha seu banner");
                    TextView finish = act.viewFactory.createButton("Concluir", true, new ScheduledTask(1));
                    // This constructor stores username as nameField and displayName as bioField,
                    // which are the two fields the listener validates.
                    finish.setOnClickListener(new OnboardingClickListener(act, username, displayName, finish));
                    act.viewFactory.addWithMargins(layout, finish, 24, 24);
                } else {
                    act.showProfiles();
                }
                break;
            }
            case 9: {
                JSONObject media = (JSONObject) data;
                String publicId = BerryUtils.optString("publicId", media);
                // An empty publicId falls back to id, so {"id":"7","publicId":""} yields "7".
                String mediaId = publicId.isEmpty() ? BerryUtils.optString("id", media) : publicId;
                // Both path segments are encoded with ApiClient.encodeParam before they are
                // joined.
                String url = "https://streaming.example/pt-br/series/" + ApiClient.encodeParam(mediaId) + "/" + ApiClient.encodeParam(BerryUtils.optString("slug", media));
                // The shared text is the title, a newline, and then the URL.
                Intent send = new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", BerryUtils.optString("title", media) + "\n" + url);
                act.startActivity(Intent.createChooser(send, "Compartilhar"));
                break;
            }
            case 10: {
                AlertDialog.Builder dialog = new AlertDialog.Builder(act).setTitle("Confira seu e-mail");
                dialog.setMessage("Se existir uma conta com esse e-mail, voce recebera o link para redefinir sua senha.");
                dialog.setPositiveButton("Voltar ao login", new DialogClickListener(act, 0));
                dialog.show();
                break;
            }
            case 11: {
                try {
                    // If saveSession throws, the error is shown and the loading screen is not.
                    act.apiClient.sessions.saveSession((JSONObject) data);
                    act.showLoading();
                } catch (Exception e) {
                    act.showError(e);
                }
                break;
            }
            default: {
                act.showLoading();
                break;
            }
        }
    }
}
