/*
 * Runs one UI action on a MainActivity, chosen by the integer code fixed at construction. run()
 * switches on that code and calls the matching activity method. Depending on the code it opens a
 * screen or path, builds a bottom sheet, a registration form or an empty downloads view, toggles
 * notifications, or launches a system settings or speech recognition intent. Codes 1, 27 and 28
 * behave the same, as do 2, 12 and 20, and any code not listed falls to the movie catalog branch.
 */
package com.garratec.android;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;


public final class ActionRunnable implements Runnable {
    public final MainActivity activity;
    /**
     * Code read by run() to pick the branch; nested buttons reuse this class with codes 20 and 27.
     */
    public final int action;

    public ActionRunnable(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.action;
        MainActivity activity = this.activity;
        switch (i) {
            case 0:
                // A missing or blank access token in the saved session counts as signed out, so
                // the login screen is shown instead of app settings.
                if (BerryUtils.optString("accessToken", activity.apiClient.sessions.loadSession()).isEmpty()) {
                    activity.showLogin();
                    return;
                } else {
                    activity.showAppSettings();
                    return;
                }
            case 1:
                // Every catalog branch clears genreFilter before showCatalog, so a genre picked
                // earlier does not narrow the new listing.
                activity.genreFilter = "";
                activity.showCatalog("");
                return;
            case 2:
                activity.openPath("/pt-br/terms");
                return;
            case 3:
                activity.openPath("/pt-br/privacy");
                return;
            case 4:
                // Builds the account-deletion sheet: a warning text with 20 margin, then the
                // button that asks for an emailed code.
                LinearLayout row = activity.viewFactory.createColumn();
                ApiClient factory = activity.viewFactory;
                factory.addWithMargins(row, factory.createText(17, "A exclus\u00e3o da conta \u00e9 permanente. Seus perfis, favoritos e hist\u00f3rico ser\u00e3o removidos.", false), 0, 20);
                TextView confirm = activity.viewFactory.createButton("Receber c\u00f3digo por e-mail", true, new ScheduledTask(1));
                // A View keeps a single OnClickListener, so this replaces any listener
                // createButton attached; mode 1 with a reference to the button drives the deletion
                // request.
                confirm.setOnClickListener(new AccountSheetClickListener(activity, confirm, 1));
                activity.viewFactory.addWithMargins(row, confirm, 0, 20);
                activity.viewFactory.showBottomSheet("Excluir conta", row);
                return;
            case 5:
                LinearLayout row2 = activity.viewFactory.createColumn();
                TextView description = activity.viewFactory.createText(18, "Sua sess\u00e3o da Berry ser\u00e1 encerrada neste dispositivo.", false);
                activity.viewFactory.addWithMargins(row2, description, 8, 20);
                TextView action = activity.viewFactory.createButton("Sair", true, new ScheduledTask(1));
                // Same sheet listener as account deletion, but mode 0, used here for signing out.
                action.setOnClickListener(new AccountSheetClickListener(activity, action, 0));
                activity.viewFactory.addWithMargins(row2, action, 0, 16);
                ApiClient factory2 = activity.viewFactory;
                // The cancel button gets no separate listener; its behaviour comes only from the
                // UiTask given to createButton.
                factory2.addWithMargins(row2, factory2.createButton("Cancelar", false, new UiTask(1, factory2)), 0, 8);
                activity.viewFactory.showBottomSheet("Confirmar saída", row2);
                return;
            case 6:
                activity.showAccount();
                return;
            case 7:
                activity.getClass();
                // When notifications are on, this turns them off and redraws settings at once.
                // Turning them on only requests the startup permissions and does not set the flag
                // here.
                if (UpdateHelper.areNotificationsEnabled(activity)) {
                    UpdateHelper.setNotificationsEnabled(activity, false);
                    activity.showAppSettings();
                    return;
                } else {
                    activity.requestStartupPermissions();
                    return;
                }
            case 8:
                // Opens the system notification page for this package. Devices without that screen
                // throw ActivityNotFoundException, which is reported through showError instead of
                // crashing.
                Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                try {
                    activity.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    activity.showError(e);
                    return;
                }
            case 9:
                // Hands the task to UpdateHelper.executor instead of running it on the calling
                // thread.
                UpdateHelper.executor.execute(new DeferredTask(activity, true, 0));
                return;
            case 10:
                activity.showForgotPassword();
                return;
            case 11:
                MainActivity main = this.activity;
                // Builds the registration screen with name, e-mail and password fields, in that
                // order.
                LinearLayout container = main.beginScreen("register", false);
                container.addView(main.viewFactory.createTitle("Sua conta Berry"));
                EditText name = main.addLabeledInput(container, "Nome", false);
                EditText email = main.addLabeledInput(container, "E-mail", false);
                EditText password = main.addLabeledInput(container, "Senha (minimo 8 caracteres)", true);
                TextView submit = main.viewFactory.createButton("Continuar", true, new ScheduledTask(1));
                // The handler receives all three inputs and the button itself, so it reads the
                // field values at click time, not at build time.
                submit.setOnClickListener(new ClickHandler(main, email, password, submit, name));
                ApiClient factory3 = main.viewFactory;
                ActionRunnable terms = new ActionRunnable(main, 20);
                factory3.addWithMargins(container, factory3.createButton("Termos e privacidade", false, terms), 20, 0);
                // Added after the terms button, so "Continuar" appears below the terms link, with
                // 20 margin on both sides.
                main.viewFactory.addWithMargins(container, submit, 20, 20);
                return;
            case 12:
                activity.openPath("/pt-br/terms");
                return;
            case 13:
                activity.showLoading();
                return;
            case 14:
                activity.startActivity(new Intent(activity, FlyghtActivity.class));
                return;
            case 15:
                activity.showLibrary();
                return;
            case 16:
                // The downloads screen always shows the empty-state message here; no stored
                // episodes are read.
                LinearLayout container2 = activity.beginScreen("downloads", true);
                activity.addHeader(container2, "Downloads", null);
                LinearLayout row3 = activity.viewFactory.createColumn();
                // 360dp minimum height with gravity 17 (Gravity.CENTER) keeps the message centred
                // in a fixed-size area.
                row3.setMinimumHeight(activity.viewFactory.dp(360.0f));
                row3.setGravity(17);
                TextView message = activity.viewFactory.createText(22, "Nenhum epis\u00f3dio baixado", true);
                message.setGravity(17);
                activity.viewFactory.addWithMargins(row3, message, 24, 24);
                ApiClient factory4 = activity.viewFactory;
                // The explore button runs code 27, which opens the unfiltered catalog.
                factory4.addWithMargins(row3, factory4.createButton("Explorar animes", false, new ActionRunnable(activity, 27)), 0, 24);
                container2.addView(row3);
                return;
            case 17:
                MainActivity.showSearchScreen(activity);
                return;
            case 18:
                activity.showAnnouncements();
                return;
            case 19:
                activity.showHome();
                return;
            case 20:
                activity.openPath("/pt-br/terms");
                return;
            case 21:
                activity.showProfiles();
                return;
            case 22:
                View input = activity.searchInput;
                // No-op when the search screen has not created its input field.
                if (input != null) {
                    input.requestFocus();
                    return;
                }
                return;
            case 23:
                try {
                    // Asks for free-form dictation in pt-BR through pickerLauncher.
                    Intent intent2 = new Intent("android.speech.action.RECOGNIZE_SPEECH").putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form").putExtra("android.speech.extra.LANGUAGE", "pt-BR");
                    activity.pickerLauncher.a(intent2);
                    return;
                } catch (ActivityNotFoundException e2) {
                    // Without a speech recognizer, a plain alert with a single OK button is shown
                    // instead.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Ditado indispon\u00edvel neste dispositivo.");
                    builder.setPositiveButton("OK", null);
                    builder.show();
                    return;
                }
            case 24:
                activity.genreFilter = "";
                activity.showCatalog("MOVIE");
                return;
            case 25:
                activity.genreFilter = "";
                activity.showCatalog("SERIES");
                return;
            case 26:
                MainActivity.showSimulcasts(activity);
                return;
            case 27:
                activity.genreFilter = "";
                activity.showCatalog("");
                return;
            case 28:
                activity.genreFilter = "";
                activity.showCatalog("");
                return;
            default:
                // Also reached by any code outside 0 to 28, including negative ones.
                activity.genreFilter = "";
                activity.showCatalog("MOVIE");
                return;
        }
    }
}
