package com.garratec.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import workapi.WorkInput;

/**
 * The background work of UpdateHelper, chosen by the input "mode": "download" fetches the release
 * file, "feed" posts new announcements on berry-news, "check" looks for a release and posts it on
 * berry-updates.
 */
public final class DistributionWorker extends workapi.Worker {

    public DistributionWorker(Context context, WorkInput input) {
        super(context, input);
    }

    @Override
    public boolean doWork() throws Exception {
        Context context = getApplicationContext();
        String mode = getInputData().getString("mode");
        if ("download".equals(mode)) {
            download(context, new JSONObject(getInputData().getString("release")));
            return true;
        }
        if ("feed".equals(mode)) {
            postAnnouncements(context);
            return true;
        }
        if ("check".equals(mode)) {
            JSONObject release = checkForUpdates(context);
            if (release == null || !BerryUtils.isValidApkUpdate(release, context.getPackageName(), Build.VERSION.SDK_INT)) return true;
            if (UpdateHelper.getPreferences(context).getBoolean("automaticUpdates", false)) {
                UpdateHelper.startUpdateDownload(context, release);
            }
            postNotification(context, "berry-updates", 1, "Atualizacao disponivel", "Versao " + BerryUtils.optString("versionName", release), "installUpdate");
            return true;
        }
        return false;
    }

    /**
     * GET app/release. A release newer than the installed version is stored in the "release"
     * preference and returned; otherwise null.
     */
    public static JSONObject checkForUpdates(Context context) throws Exception {
        JSONObject release = new ApiClient(context, 15).request("GET", "app/release", null, false);
        long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        if (release.optLong("versionCode") <= installed) return null;
        UpdateHelper.getPreferences(context).edit().putString("release", release.toString()).apply();
        return release;
    }

    /**
     * Writes berry-<versionCode>.apk.part, checks its size and SHA-256 against the release and
     * only then renames it to the file UpdateHelper.getUpdateFile names. The package itself is
     * verified before installing.
     */
    public static void download(Context context, JSONObject release) throws Exception {
        String url = BerryUtils.optString("url", release);
        if (!BerryUtils.isSecureUrl(url)) throw new IOException("Endereco de download invalido.");
        File target = UpdateHelper.getUpdateFile(context, release);
        File part = new File(target.getPath() + ".part");
        target.getParentFile().mkdirs();
        long expected = release.optLong("bytes");
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream input = new DigestInputStream(connection.getInputStream(), digest);
             OutputStream output = new FileOutputStream(part)) {
            byte[] buffer = new byte[65536];
            long total = 0;
            for (int read = input.read(buffer); read != -1; read = input.read(buffer)) {
                total += read;
                if (total > expected) throw new IOException("Tamanho invalido.");
                output.write(buffer, 0, read);
            }
        } finally {
            connection.disconnect();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) hex.append(String.format(Locale.ROOT, "%02x", b & 255));
        if (part.length() != expected || !hex.toString().equalsIgnoreCase(BerryUtils.optString("sha256", release))) {
            part.delete();
            throw new IOException("Checksum invalido.");
        }
        if (!part.renameTo(target)) throw new IOException("Nao foi possivel salvar a atualizacao.");
    }

    /**
     * GET announcements; each one published after "notificationsSince" gets a notification of
     * its own (its id names it, so a later run keeps the earlier ones), and the newest time
     * becomes the new mark.
     */
    public static void postAnnouncements(Context context) throws Exception {
        SharedPreferences preferences = UpdateHelper.getPreferences(context);
        long since = preferences.getLong("notificationsSince", 0L);
        long newest = since;
        JSONArray items = BerryUtils.optArray("items", new ApiClient(context, 13).request("GET", "announcements", null, false));
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null || item.optLong("publishedAt") <= since) continue;
            newest = Math.max(newest, item.optLong("publishedAt"));
            postNotification(context, "berry-news", BerryUtils.optString("id", item).hashCode(), BerryUtils.optString("title", item), BerryUtils.optString("description", item), "announcements");
        }
        preferences.edit().putLong("notificationsSince", newest).apply();
    }

    /**
     * A tap opens MainActivity with the given boolean extra set.
     */
    public static void postNotification(Context context, String channel, int id, String title, String text, String extra) {
        Intent intent = new Intent(context, MainActivity.class).putExtra(extra, true).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent open = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context, channel)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build();
        context.getSystemService(NotificationManager.class).notify(id, notification);
    }
}
