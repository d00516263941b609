/*
 * Static helpers for app self-updates and announcement notifications, with state kept in the
 * "distribution" SharedPreferences. Toggling notifications records the choice and then calls
 * scheduleBackgroundWork, which reconciles everything: it prunes old APK files, creates
 * notification channels, enqueues or cancels the periodic DistributionWorker jobs, and syncs
 * Firebase Messaging auto-init. startUpdateDownload stores the release and enqueues a one-off
 * download. verifyUpdateApk checks the downloaded file's size, SHA-256 hash, package name, version
 * and signers, and throws IOException on any mismatch.
 */
package com.garratec.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import collections.CollectionUtils;

import com.google.firebase.messaging.FirebaseMessaging;

import eventbus.EventDispatcher;
import executors.DirectExecutor;
import firebase.AppInstance;
import handlers.TaskCallback;
import messaging.AutoStartState;
import net.NetworkRequirement;
import requests.RequestBuilder;
import tasks.ListenerEntry;
import tasks.PendingTask;
import tasks.TaskExecutors;
import work.WorkScheduler;
import workapi.OneOffRequest;
import workapi.RepeatingRequest;
import workapi.WorkConstraints;
import workapi.WorkInput;
import workapi.WorkRequestBuilder;
import workruntime.WorkSchedulerImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public abstract class UpdateHelper {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void setNotificationsEnabled(Context context, boolean enabled) {
        // Each toggle refreshes notificationsSince, and rescheduling makes the background jobs
        // match the new flag.
        context.getSharedPreferences("distribution", Context.MODE_PRIVATE).edit().putBoolean("notifications", enabled).putLong("notificationsSince", System.currentTimeMillis()).apply();
        scheduleBackgroundWork(context);
    }

    public static void startUpdateDownload(Context context, JSONObject release) {
        // The release JSON is kept in preferences and is also sent to the worker as input.
        UpdateHelper.getPreferences(context).edit().putString("release", release.toString()).apply();
        WorkScheduler workManager = WorkSchedulerImpl.getInstance(context);
        RequestBuilder downloadBuilder = new WorkRequestBuilder(DistributionWorker.class);
        NetworkRequirement networkRequest = new NetworkRequirement(null);
        LinkedHashSet triggerSet = new LinkedHashSet<>();
        Set triggersAsSet = CollectionUtils.copyToSet(triggerSet);
        WorkConstraints constraints = new WorkConstraints(networkRequest, 2, false, false, false, false, -1L, -1L, triggersAsSet);
        downloadBuilder.spec.constraints = constraints;
        LinkedHashMap inputValues = new LinkedHashMap<>();
        inputValues.put("mode", "download");
        inputValues.put("release", release.toString());
        WorkInput inputData = new WorkInput(inputValues);
        com.bumptech.glide.d_2.x(inputData);
        downloadBuilder.spec.input = inputData;
        // Enqueued under the fixed unique name "berry-update-download" with mode "download".
        workManager.enqueueUnique("berry-update-download", (OneOffRequest) downloadBuilder.build());
    }

    public static boolean areNotificationsEnabled(Context context) {
        // Both the app's own flag, which defaults to false, and the system-level notification
        // permission must be on.
        return UpdateHelper.getPreferences(context).getBoolean("notifications", false) && context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("distribution", Context.MODE_PRIVATE);
    }

    public static File getUpdateFile(Context context, JSONObject release) {
        // versionCode 42 gives files/updates/berry-42.apk; a missing versionCode gives
        // berry-0.apk.
        return new File(new File(context.getFilesDir(), "updates"), "berry-" + release.optLong("versionCode") + ".apk");
    }

    public static void scheduleBackgroundWork(Context context) {
        File updatesDir = new File(context.getFilesDir(), "updates");
        File[] children = updatesDir.listFiles();
        if (children != null) {
            for (File apk : children) {
                String name = apk.getName();
                // Matches finished downloads such as berry-12.apk and partial ones such as
                // berry-12.apk.part.
                if (name.matches("berry-[0-9]+\\.apk(?:\\.part)?")) {
                    // Version code sits between the "berry-" prefix and the first dot
                    try {
                        // "berry-9.apk.part" yields "9" and is deleted, while "berry-10.apk" is
                        // kept; a digit run too long for a long is skipped.
                        if (Long.parseLong(name.substring(6, name.indexOf('.'))) <= 9L) {
                            apk.delete();
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // Both channels are created on every call, not only the first.
        notificationManager.createNotificationChannel(new NotificationChannel("berry-news", "Novidades da Orchard", NotificationManager.IMPORTANCE_DEFAULT));
        notificationManager.createNotificationChannel(new NotificationChannel("berry-updates", "Atualizacoes", NotificationManager.IMPORTANCE_DEFAULT));
        WorkSchedulerImpl workManager = WorkSchedulerImpl.getInstance(context);
        NetworkRequirement networkRequest = new NetworkRequirement(null);
        LinkedHashSet triggerSet = new LinkedHashSet<>();
        Set triggersAsSet = CollectionUtils.copyToSet(triggerSet);
        // One constraint set is shared by the feed and check requests.
        WorkConstraints constraints = new WorkConstraints(networkRequest, 2, false, false, true, false, -1L, -1L, triggersAsSet);
        // When notifications are enabled, the feed job runs every 15 minutes; otherwise it is
        // cancelled by name.
        if (UpdateHelper.areNotificationsEnabled(context)) {
            RequestBuilder feedBuilder = new WorkRequestBuilder(DistributionWorker.class, 15L, TimeUnit.MINUTES);
            feedBuilder.spec.constraints = constraints;
            LinkedHashMap inputValues = new LinkedHashMap<>();
            inputValues.put("mode", "feed");
            WorkInput inputData = new WorkInput(inputValues);
            com.bumptech.glide.d_2.x(inputData);
            feedBuilder.spec.input = inputData;
            workManager.enqueueUniquePeriodic("berry-announcements", (RepeatingRequest) feedBuilder.build());
        } else {
            workManager.cancelUnique("berry-announcements");
        }
        // automaticUpdates defaults to false; when it is on, the check job runs every 6 hours.
        if (context.getSharedPreferences("distribution", Context.MODE_PRIVATE).getBoolean("automaticUpdates", false)) {
            RequestBuilder checkBuilder = new WorkRequestBuilder(DistributionWorker.class, 6L, TimeUnit.HOURS);
            checkBuilder.spec.constraints = constraints;
            LinkedHashMap inputValues = new LinkedHashMap<>();
            inputValues.put("mode", "check");
            WorkInput inputData = new WorkInput(inputValues);
            com.bumptech.glide.d_2.x(inputData);
            checkBuilder.spec.input = inputData;
            workManager.enqueueUniquePeriodic("berry-update-check", (RepeatingRequest) checkBuilder.build());
        } else {
            workManager.cancelUnique("berry-update-check");
        }
        // The Firebase steps run only when at least one Firebase app exists.
        if (!AppInstance.listApps().isEmpty()) {
            FirebaseMessaging firebaseMessaging;
            synchronized (FirebaseMessaging.class) {
                firebaseMessaging = FirebaseMessaging.getInstance(AppInstance.defaultApp());
            }
            boolean enabled = UpdateHelper.areNotificationsEnabled(context);
            AutoStartState queueFile = firebaseMessaging.e;
            synchronized (queueFile) {
                queueFile.ensureInitialized();
                TaskCallback handler = (TaskCallback) queueFile.handler;
                // Any existing listener is removed and cleared before the auto-init flag is
                // rewritten.
                if (handler != null) {
                    ((EventDispatcher) queueFile.subscriber).unsubscribe(handler);
                    queueFile.handler = null;
                }
                AppInstance app = ((FirebaseMessaging) queueFile.messaging).a;
                app.ensureActive();
                // Persists the enabled state as "auto_init" in Firebase Messaging's own
                // preferences.
                SharedPreferences.Editor edit = app.appContext.getSharedPreferences("com.google.firebase.messaging", 0).edit();
                edit.putBoolean("auto_init", enabled);
                edit.apply();
                if (enabled) {
                    ((FirebaseMessaging) queueFile.messaging).g();
                }
                queueFile.enabled = enabled;
            }
            // The enabled state is read again here, and it decides whether callback 11 or 12 is
            // attached to the pending task.
            if (UpdateHelper.areNotificationsEnabled(context)) {
                PendingTask taskSource = firebaseMessaging.h_2;
                DirectExecutor executor2 = TaskExecutors.direct;
                TaskCallback callback = new TaskCallback(11);
                PendingTask resultTask = new PendingTask();
                ListenerEntry listener = new ListenerEntry(executor2, callback, resultTask);
                taskSource.listeners.enqueue(listener);
                taskSource.flushListeners();
                // Returning here keeps callback 12 from also being attached.
                return;
            }
            PendingTask taskSource2 = firebaseMessaging.h_2;
            DirectExecutor executor3 = TaskExecutors.direct;
            TaskCallback callback2 = new TaskCallback(12);
            PendingTask resultTask2 = new PendingTask();
            ListenerEntry listener2 = new ListenerEntry(executor3, callback2, resultTask2);
            taskSource2.listeners.enqueue(listener2);
            taskSource2.flushListeners();
        }
    }

    public static void verifyUpdateApk(Context context, File file, JSONObject jSONObject) throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
        // The size is checked first, so a wrong-sized file is rejected without hashing; a missing
        // "bytes" value counts as 0.
        if (file.length() != jSONObject.optLong("bytes")) {
            throw new IOException("Tamanho invalido.");
        }
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        try (FileInputStream inputStream = new FileInputStream(file)) {
            byte[] buffer = new byte[65536];
            // The file is hashed in 64 KiB chunks until read returns -1.
            for (int c = inputStream.read(buffer); c != -1; c = inputStream.read(buffer)) {
                messageDigest.update(buffer, 0, c);
            }
        }
        StringBuilder hexBuilder = new StringBuilder();
        for (byte b : messageDigest.digest()) {
            Object[] formatArgs = new Object[1];
            // Masking with 255 makes each byte unsigned, so -1 formats as "ff" instead of a
            // negative number.
            formatArgs[0] = b & 255;
            hexBuilder.append(String.format(Locale.ROOT, "%02x", formatArgs));
        }
        // Hex digests are compared case-insensitively.
        if (!hexBuilder.toString().equalsIgnoreCase(BerryUtils.optString("sha256", jSONObject))) {
            throw new IOException("Checksum invalido.");
        }
        PackageManager packageManager = context.getPackageManager();
        // 134217728 requests the signing certificates of the package
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), 134217728);
        PackageInfo currentInfo = packageManager.getPackageInfo(context.getPackageName(), 134217728);
        // All checks must hold: same package name, the version the release declares, a version
        // strictly newer than the installed one (42 over 41 passes, 42 over 42 fails), and
        // identical signer arrays.
        if (archiveInfo != null && context.getPackageName().equals(archiveInfo.packageName) && archiveInfo.getLongVersionCode() == jSONObject.optLong("versionCode") && archiveInfo.getLongVersionCode() > currentInfo.getLongVersionCode() && archiveInfo.signingInfo != null && currentInfo.signingInfo != null && Arrays.equals(archiveInfo.signingInfo.getApkContentsSigners(), currentInfo.signingInfo.getApkContentsSigners())) {
            return;
        }
        // Any failed condition, including unreadable archive info, ends up here.
        throw new IOException("Assinatura ou pacote incompativel.");
    }
}
