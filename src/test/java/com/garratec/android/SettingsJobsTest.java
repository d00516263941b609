/*
 * Walks the playback settings, app settings, update and announcement flows through the screens,
 * using SettingsScreens' helpers. answer presses a button in a titled dialog, and answerPermission
 * replays Android's reply to the notification permission request. Results are checked in three
 * places: the server's stored preferences, WorkSchedulerImpl's records under named work, and what
 * Robolectric's shadows recorded for toasts, started activities and posted notifications. posted
 * finds a notification by channel and title, and SettingsRulesTest reuses it.
 */
package com.garratec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.CompoundButton;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import workapi.WorkStatus;
import workruntime.WorkSchedulerImpl;

/** Jobs 20-24: playback settings, app settings, update check and install, announcements, background work. */
public class SettingsJobsTest extends SettingsScreens {
    static final String EMAIL = "ana@example.com";

    JSONObject preferences() {
        // Reads the server's copy on each call, so the assertions see what each settings change
        // stored.
        return server.account(EMAIL).optJSONObject("user").optJSONObject("preferences");
    }

    @Test
    public void playbackSettingsArePatchedOnTheServer() {
        home(EMAIL, "Ana");
        openAccount();
        click("Reprodução");
        CompoundButton autoplay = (CompoundButton) text("Reprodução automática");
        // Autoplay starts on for this account.
        assertTrue(autoplay.isChecked());
        autoplay.performClick();
        // The wait also covers the switch becoming enabled again once the server has stored false.
        assertTrue(waitFor(() -> !preferences().optBoolean("autoplay") && autoplay.isEnabled()));
        click("Idioma do áudio");
        click("Inglês (Estados Unidos)");
        // The chosen language replaces the previous one in the row's summary.
        assertTrue(waitFor(() -> shows("Inglês (Estados Unidos)") && !shows("Japonês (Japão)")));
        assertEquals("en-US", preferences().optString("audioLanguage"));
        click("Legendas");
        click("Desativadas");
        assertTrue(waitFor(() -> "off".equals(preferences().optString("subtitleLanguage")) && shows("Desativadas")));
        // Autoplay still reads off after the subtitle change, so a later update did not restore an
        // earlier value.
        assertFalse(((CompoundButton) text("Reprodução automática")).isChecked());
    }

    @Test
    public void appSettingsAskForNotificationsAndScheduleUpdates() {
        Activity activity = home(EMAIL, "Ana");
        Application app = activity.getApplication();
        answer("Notificacoes da Nimbo", "Agora nao");
        // Both startup dialogs are dismissed first, so later dialogs and permission requests are
        // not confused with them.
        answer("Atualizacoes automaticas", "Atualizar manualmente");
        openAppSettings();
        assertTrue(shows("Desativadas"));
        click("Notificacoes");
        answerPermission(activity, false);
        // Denying Android's permission leaves the setting off.
        assertTrue(screen(), shows("Desativadas"));
        click("Notificacoes");
        answerPermission(activity, true);
        assertTrue(screen(), shows("Ativadas"));
        // Granting it turns the setting on and enqueues exactly one announcements work record.
        assertEquals(1, WorkSchedulerImpl.getInstance(app).records("berry-announcements").size());
        click("Notificacoes");
        assertTrue(shows("Desativadas"));
        // Turning notifications off cancels the record rather than removing it, so index 0 now
        // holds a CANCELLED state.
        assertEquals(WorkStatus.CANCELLED, WorkSchedulerImpl.getInstance(app).records("berry-announcements").get(0).status().state);

        click("Permissao no Android");
        Intent system = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", system.getAction());
        // This row opens Android's notification settings for this package rather than toggling
        // anything in the app.
        assertEquals(app.getPackageName(), system.getStringExtra("android.provider.extra.APP_PACKAGE"));

        assertTrue(WorkSchedulerImpl.getInstance(app).records("berry-update-check").isEmpty());
        text("Baixar atualizacoes automaticamente").performClick();
        assertTrue(UpdateHelper.getPreferences(app).getBoolean("automaticUpdates", false));
        // Update checks are scheduled only after automatic downloads are turned on, which is
        // stored as automaticUpdates.
        assertEquals(1, WorkSchedulerImpl.getInstance(app).records("berry-update-check").size());

        click("Avisos da Lumo");
        assertTrue(waitFor(() -> shows("Manutenção programada")));
    }

    @Test
    public void manualCheckDownloadsAndVerifiesTheUpdate() throws Exception {
        Activity activity = home(EMAIL, "Ana");
        // The startup update dialog is dismissed, so the dialog answered below comes from the
        // manual check.
        answer("Lumen 0.6.0", "Agora nao");
        openAppSettings();
        click("Verificar atualizacoes");
        answer("Lumen 0.6.0", "Atualizar");
        assertTrue(ShadowToast.showedToast("Baixando atualizacao..."));
        // The download's size and SHA-256 check pass (the file is kept under its final name);
        // the package check stays in force: Robolectric reads no package or signers from the
        // downloaded bytes, so verifyUpdateApk refuses them and the toast shows.
        assertTrue(waitFor(() -> ShadowToast.showedToast("A atualizacao nao passou na verificacao. Baixe novamente.")));
        JSONObject release = new JSONObject(UpdateHelper.getPreferences(activity).getString("release", "{}"));
        File apk = new File(activity.getFilesDir(), "updates/berry-10.apk");
        assertEquals(release.optLong("bytes"), apk.length());
        // HexFormat produces lowercase hex, so this equality needs the stored sha256 in lowercase.
        assertEquals(release.optString("sha256"),
            HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(apk.toPath()))));
    }

    @Test
    public void announcementsOpenFromTheIntentExtra() {
        server.addAnnouncement("Maratona de sabado", "Todos os episodios de Aurora.");
        // The announcements extra alone, on the launch intent, opens the announcements screen.
        launch(new Intent(Intent.ACTION_MAIN).putExtra("announcements", true));
        assertTrue(waitFor(() -> shows("Maratona de sabado")));
        assertTrue(shows("Todos os episodios de Aurora."));
        // Announcements already on the server are listed next to the one just added.
        assertTrue(shows("Nova temporada de Lâmina do Crepúsculo"));
    }

    @Test
    public void backgroundWorkPostsNotificationsThatOpenTheApp() {
        Activity activity = home(EMAIL, "Ana");
        Application app = activity.getApplication();
        answer("Notificacoes da Nimbo", "Permitir");
        // Notifications need both the app's Allow answer and Android's grant.
        answerPermission(activity, true);
        server.addAnnouncement("Episodio extra", "Hoje as 20h.");
        answer("Atualizacoes automaticas", "Ativar");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertTrue(waitFor(() -> posted(manager, "berry-news", "Episodio extra") != null
            && posted(manager, "berry-updates", "Atualizacao disponivel") != null));
        WorkSchedulerImpl work = WorkSchedulerImpl.getInstance(app);
        // The download is separate work. Its future being done means the file below has been
        // written.
        assertTrue(waitFor(() -> work.records("berry-update-download").get(0).future.isDone()));
        assertTrue(new File(app.getFilesDir(), "updates/berry-10.apk").isFile());
        // After its run, the announcements work returns to ENQUEUED and waits for its next run.
        assertTrue(waitFor(() -> work.records("berry-announcements").get(0).status().state == WorkStatus.ENQUEUED));

        Intent news = shadowOf(posted(manager, "berry-news", "Episodio extra").contentIntent).getSavedIntent();
        assertTrue(news.getBooleanExtra("announcements", false));
        // The notification's saved intent carries the announcements extra. Delivering it to the
        // running activity opens the announcements screen.
        controller.newIntent(news);
        assertTrue(waitFor(() -> shows("Avisos da Lumo") && shows("Episodio extra")));
        Intent update = shadowOf(posted(manager, "berry-updates", "Atualizacao disponivel").contentIntent).getSavedIntent();
        assertTrue(update.getBooleanExtra("installUpdate", false));
        // The update dialog is dismissed first, so the wait below passes only if the installUpdate
        // intent opens it again.
        answer("Lumen 0.6.0", "Agora nao");
        controller.newIntent(update);
        assertTrue(waitFor(() -> dialog("Lumen 0.6.0") != null));
    }

    static Notification posted(NotificationManager manager, String channel, String title) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // Needs both the channel id and the title to match. The first such notification is
            // returned, or null if none matches.
            if (n.getChannelId().equals(channel) && title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        }
        return null;
    }
}
