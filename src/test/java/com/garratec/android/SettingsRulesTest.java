/*
 * Checks the rules and failure paths behind the settings flows, mostly by calling UpdateHelper and
 * BerryUtils directly against Robolectric's application and shadowed system services. It covers
 * several areas: rollback of a failed preference change, the one-time automatic-update prompt, and
 * notifications gated by both the app setting and Android's own switch. It also covers release
 * validation, the order of checks in update verification, and the install hand-off through
 * unknown-sources settings and a content URI. archiveSays tells the package manager what package,
 * version and signer the downloaded archive holds, since verification reads them from there.
 */
package com.garratec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.widget.CompoundButton;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import workapi.WorkStatus;
import workruntime.WorkSchedulerImpl;

/** The rules and error paths under jobs 20-24. */
public class SettingsRulesTest extends SettingsScreens {
    @Test
    public void autoplayGoesBackWhenTheServerFails() {
        // Uses a different account from the jobs tests, so the two test classes do not share
        // state.
        home("bia@example.com", "Bia");
        openAccount();
        click("Reprodução");
        CompoundButton autoplay = (CompoundButton) text("Reprodução automática");
        server.stop();
        autoplay.performClick();
        // With the server stopped, the toggle fails and an error dialog appears.
        assertTrue(waitFor(() -> dialog("Confira sua conexao e tente novamente.") != null));
        assertTrue(autoplay.isChecked());
        // The switch returns to its previous checked state and is usable again.
        assertTrue(autoplay.isEnabled());
    }

    @Test
    public void automaticUpdatesAreAskedOnce() {
        home("bia@example.com", "Bia");
        answer("Notificacoes da Nimbo", "Agora nao");
        answer("Atualizacoes automaticas", "Ativar");
        // Accepting the prompt stores automaticUpdates as true.
        assertTrue(UpdateHelper.getPreferences(controller.get()).getBoolean("automaticUpdates", false));
        tap("Início");
        assertTrue(waitFor(() -> shows("Simulcasts da temporada")));
        settle();
        // settle lets pending work finish first, so a prompt shown late would still be caught
        // here.
        assertNull(dialog("Atualizacoes automaticas"));
    }

    @Test
    public void notificationsNeedTheSettingAndAndroidsPermission() {
        Application app = RuntimeEnvironment.getApplication();
        WorkSchedulerImpl work = WorkSchedulerImpl.getInstance(app);
        // On a fresh app the setting is off.
        assertFalse(UpdateHelper.areNotificationsEnabled(app));
        UpdateHelper.setNotificationsEnabled(app, true);
        assertTrue(UpdateHelper.areNotificationsEnabled(app));
        // Enabling the setting schedules the announcements work.
        assertNotEquals(WorkStatus.CANCELLED, work.records("berry-announcements").get(0).status().state);
        // The user blocks the app's notifications in Android: the feed stops at the next scheduling.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // The app setting is still on, yet the combined check now reports false because Android's
        // switch is off.
        assertFalse(UpdateHelper.areNotificationsEnabled(app));
        UpdateHelper.scheduleBackgroundWork(app);
        // The next scheduling reads the combined check and cancels the announcements work.
        assertEquals(WorkStatus.CANCELLED, work.records("berry-announcements").get(0).status().state);
    }

    @Test
    public void withTheReleaseInstalledOnlyTheManualCheckSaysThereIsNoUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the installed version code to 10, the same version as the served release, so
        // nothing newer exists.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(10);
        home("bia@example.com", "Bia");
        openAppSettings();
        click("Verificar atualizacoes");
        assertTrue(waitFor(() -> ShadowToast.showedToast("Nenhuma atualizacao disponivel neste canal.")));
        assertEquals(1, ShadowToast.shownToastCount());
        // Exactly one toast and no dialog: only the manual check reports that no update exists.
        assertNull(dialog("Lumen 0.6.0"));
    }

    @Test
    public void eachNewAnnouncementKeepsItsOwnNotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        UpdateHelper.setNotificationsEnabled(app, true);
        long since = UpdateHelper.getPreferences(app).getLong("notificationsSince", 0);
        // notificationsSince records when notifications were turned on. Waiting until the clock
        // passes it keeps the next announcement strictly after that moment.
        waitFor(() -> System.currentTimeMillis() > since);
        server.addAnnouncement("Primeiro aviso", "Um.");
        UpdateHelper.scheduleBackgroundWork(app);
        assertTrue(waitFor(() -> SettingsJobsTest.posted(manager, "berry-news", "Primeiro aviso") != null
            && UpdateHelper.getPreferences(app).getLong("notificationsSince", 0) > since));
        server.addAnnouncement("Segundo aviso", "Dois.");
        UpdateHelper.scheduleBackgroundWork(app);
        assertTrue(waitFor(() -> SettingsJobsTest.posted(manager, "berry-news", "Segundo aviso") != null));
        // The first notification is still present, so the second was posted beside it rather than
        // replacing it.
        assertTrue(SettingsJobsTest.posted(manager, "berry-news", "Primeiro aviso") != null);
    }

    @Test
    public void anApkUpdateNeedsThisPackageASupportedSdkAndAChecksummedSecureFile() throws Exception {
        String pkg = "com.garratec.android";
        // The baseline release passes, and each following line changes one field.
        assertTrue(BerryUtils.isValidApkUpdate(release(), pkg, 35));
        // Any HTTPS host is accepted, not only the test server.
        assertTrue(BerryUtils.isValidApkUpdate(release().put("url", "https://cdn.example/berry-10.apk"), pkg, 35));
        assertFalse(BerryUtils.isValidApkUpdate(release(), "com.other.app", 35));
        // A version code of 0 is refused.
        assertFalse(BerryUtils.isValidApkUpdate(release().put("versionCode", 0), pkg, 35));
        // A minSdk of 36 is above the device's 35.
        assertFalse(BerryUtils.isValidApkUpdate(release().put("minSdk", 36), pkg, 35));
        assertFalse(BerryUtils.isValidApkUpdate(release().put("bytes", 0), pkg, 35));
        // Four hex characters are not a SHA-256.
        assertFalse(BerryUtils.isValidApkUpdate(release().put("sha256", "ab12"), pkg, 35));
        // 64 characters that are not hex are also refused.
        assertFalse(BerryUtils.isValidApkUpdate(release().put("sha256", "z".repeat(64)), pkg, 35));
        // Plain HTTP is refused.
        assertFalse(BerryUtils.isValidApkUpdate(release().put("url", "http://cdn.example/berry-10.apk"), pkg, 35));
        assertFalse(BerryUtils.isValidApkUpdate(release().put("url", ""), pkg, 35));
    }

    JSONObject release() throws Exception {
        // The baseline release that isValidApkUpdate accepts: 64 uppercase hex characters, a
        // positive size and version, and a minSdk below 35.
        return new JSONObject().put("packageName", "com.garratec.android").put("versionCode", 10).put("minSdk", 24)
            .put("bytes", 4096).put("sha256", "AB".repeat(32)).put("url", server.origin() + "/media/releases/berry-10.apk");
    }

    @Test
    public void verificationChecksSizeThenChecksumThenPackageVersionAndSigners() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getFilesDir(), "updates/berry-10.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "berry 0.6.0".getBytes());
        String sha = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(apk.toPath())));
        // The hash is uppercased here, so verification must compare hex without regard to case.
        JSONObject release = new JSONObject().put("versionCode", 10).put("bytes", apk.length()).put("sha256", sha.toUpperCase());
        // A size one byte off is caught first, before the checksum.
        refused(apk, new JSONObject(release.toString()).put("bytes", apk.length() + 1), "Tamanho invalido.");
        // The right size with a wrong checksum is caught next.
        refused(apk, new JSONObject(release.toString()).put("sha256", "0".repeat(64)), "Checksum invalido.");
        // Size and checksum pass, but no archive info has been registered yet, so the package
        // check refuses.
        refused(apk, release, "Assinatura ou pacote incompativel.");
        archiveSays(apk, "com.garratec.android", 10, "someone-else");
        // The right package and version fail when the signer differs from the installed app's
        // signer.
        refused(apk, release, "Assinatura ou pacote incompativel.");
        archiveSays(apk, "com.other.app", 10, "berry-release-key");
        // A different package name fails.
        refused(apk, release, "Assinatura ou pacote incompativel.");
        archiveSays(apk, "com.garratec.android", 11, "berry-release-key");
        // Version 11 differs from the release's 10 and fails, so the version must match exactly.
        refused(apk, release, "Assinatura ou pacote incompativel.");
        archiveSays(apk, "com.garratec.android", 10, "berry-release-key");
        // Everything matches, so the call returns without throwing, which is the pass condition.
        UpdateHelper.verifyUpdateApk(app, apk, release);
    }

    static void refused(File apk, JSONObject release, String message) throws Exception {
        try {
            UpdateHelper.verifyUpdateApk(RuntimeEnvironment.getApplication(), apk, release);
            fail("accepted: " + release);
        } catch (IOException e) {
            // Each refusal is an IOException whose message names the check that failed.
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void aVerifiedUpdateWaitsForUnknownSourcesThenInstallsThroughTheFileProvider() {
        Application app = RuntimeEnvironment.getApplication();
        archiveSays(new File(app.getFilesDir(), "updates/berry-10.apk"), app.getPackageName(), 10, "berry-release-key");
        // Installs from unknown sources are not allowed, so the install first asks to open
        // Android's settings.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        launch();
        answer("Lumen 0.6.0", "Atualizar");
        answer("Permitir atualizacoes da Nuvo", "Abrir configuracoes");
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The settings screen is opened for this package only.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Back from Android's settings with the source allowed: the install resumes.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Pause then resume replays coming back from Android's settings, which is when the waiting
        // install continues.
        controller.pause().resume();
        Intent[] install = {null};
        // The one-element array lets the lambda keep the intent it polled for.
        assertTrue(waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("content://com.garratec.android.updates/updates/berry-10.apk", install[0].getDataString());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file is handed over as a content URI with read permission rather than as a file
        // path.
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // resumeInstall is cleared once the install starts. The default of true means a missing
        // key would also fail this check.
        assertFalse(UpdateHelper.getPreferences(app).getBoolean("resumeInstall", true));
    }
}
