package com.garratec.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Steps shared by the settings, update and announcement tests. */
abstract class SettingsScreens extends AppHost {
    static final String NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    /** Home -> "Minha lista e perfis" -> "Configurações": the account settings. */
    void openAccount() {
        tap("Minha lista e perfis");
        tap("Configurações");
    }

    void openAppSettings() {
        openAccount();
        click("Notificações e atualizacoes");
    }

    /** Waits for the dialog titled so and presses its button. */
    void answer(String title, String button) {
        assertTrue("no dialog " + title + "\n" + screen(), waitFor(() -> dialog(title) != null));
        find(dialog(title).getWindow().getDecorView(), button).performClick();
        settle();
    }

    /** The system's answer to the app's last permission request, as Android gives it. */
    void answerPermission(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue("no permission asked", request != null && request.requestedPermissions[0].equals(NOTIFICATIONS));
        if (grant) shadowOf(activity.getApplication()).grantPermissions(NOTIFICATIONS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {grant ? 0 : -1});
        settle();
    }

    /**
     * What Android reads from a signed update archive: Robolectric parses no package or signers
     * from the stand-in's release bytes, so the test tells its package manager what a device
     * would read (this package, the version, the signer), and the installed app's own signer.
     */
    static void archiveSays(File apk, String packageName, long versionCode, String signer) {
        PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(manager).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signingInfo = signedBy("berry-release-key");
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.setLongVersionCode(versionCode);
        archive.signingInfo = signedBy(signer);
        shadowOf(manager).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
    }

    static SigningInfo signedBy(String signer) {
        SigningInfo info = new SigningInfo();
        shadowOf(info).setSignatures(new Signature[] {new Signature(signer.getBytes(StandardCharsets.UTF_8))});
        return info;
    }
}
