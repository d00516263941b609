/*
 * Packs many small, unrelated jobs into one Runnable type: an integer picks the job, and two
 * untyped fields carry its receiver and argument, which run casts back. The jobs cover one-time
 * provider wiring, lazy collection filling, thread setup for pooled work, and completing a future
 * from a Callable. They also check and install app updates, act on dialogs and the clipboard in
 * activities, hand off between jobs of a serial executor, and forward player video-size, state and
 * decoder events. Instances never change after construction, so they can be posted to a Handler or
 * an executor. The update check posts a second instance to the main looper to carry out its
 * install step.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import analytics.DecoderEvent;
import analytics.EventCollector;
import analytics.EventTime;

import app.work.model.ContentBuilder;
import app.work.model.ListenerBridge;
import app.work.model.PlayerBridge;

import audio.AudioServices;


import com.garratec.android.DialogClickHandler;
import com.garratec.android.DialogClickListener;
import com.garratec.android.FlyghtActivity;
import com.garratec.android.MainActivityConsumer;
import com.garratec.android.PlaybackActivity;
import com.garratec.android.ProfileEditorView;
import com.garratec.android.UiTask;
import com.garratec.android.UpdateHelper;

import components.DeferredProvider;
import components.LazyCollection;

import concurrent.PriorityThreadFactory;

import exec.QueuedExecutor;
import exec.WorkCanceller;

import files.RootPathStrategy;

import futures.ResolvableResult;

import inject.ValueSource;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import media.VideoDimensions;

import org.json.JSONObject;


import player.DecoderStats;
import player.PlayerCore;
import player.PlayerListenerAdapter;
import player.StateUpdate;
import player.VideoSizeEvent;

import playlist.PlaylistLoader;

import ref.Holder;

import render.FrameProcessor;
import render.PlayerHost;
import render.VideoListener;

import runtime.Texts;

import selection.SelectionResult;

import source.PeriodId;
import source.SelectionTarget;


import util.Gate;
import util.ValueConsumer;

import work.WorkRuntime;

/**
 * Runs one of several small tasks; {@link #kind} selects the task and
 * {@link #target} and {@link #payload} carry its arguments.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    /**
     * The runtime type of target depends on kind and is cast in run, so a target that does not
     * match its kind fails there with ClassCastException.
     */
    public final Object target;
    public final Object payload;

    /**
     * kind selects the branch in run. Any value without a case (1, 23, or outside 0 to 28) takes the
     * default branch, which expects a PlayerBridge target and a DecoderStats payload.
     */
    public DispatchRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MediaItemSelector selector = (MediaItemSelector) this.target;
                String id = (String) this.payload;
                com.bumptech.glide.c_2.v(selector.prepared);
                // Removing the id lets it be picked again. A new pick is made only when candidates
                // is non-null, passing -9223372036854775807, which is one above Long.MIN_VALUE.
                selector.excludedIds.remove(id);
                if (selector.candidates != null) {
                    selector.selectCandidate(-9223372036854775807L);
                    break;
                }
                break;
            }
            case 2: {
                DeferredProvider provider = (DeferredProvider) this.target;
                ValueSource valueSource = (ValueSource) this.payload;
                // Enforces single use: once delegate is anything but EMPTY, a second call throws
                // before any state changes.
                if (provider.delegate != DeferredProvider.EMPTY) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                PendingHandler handler;
                // The handler is read and cleared, and the delegate is installed, under one lock,
                // so another thread locking the provider never sees the new delegate alongside a
                // stale pending handler.
                synchronized (provider) {
                    handler = provider.pendingHandler;
                    provider.pendingHandler = null;
                    provider.delegate = valueSource;
                }
                handler.getClass();
                break;
            }
            case 3: {
                LazyCollection collection = (LazyCollection) this.target;
                ValueSource valueSource = (ValueSource) this.payload;
                synchronized (collection) {
                    // A null values list means the collection has not been resolved yet, so the
                    // source is queued for later. Otherwise it is resolved now and its value
                    // appended. The lock keeps the two paths from racing.
                    if (collection.values == null) {
                        collection.providers.add(valueSource);
                    } else {
                        collection.values.add(valueSource.get());
                    }
                }
                break;
            }
            case 4: {
                androidx.activity.o_2 activity = (androidx.activity.o_2) this.target;
                androidx.activity.z_2 dispatcher = (androidx.activity.z_2) this.payload;
                activity.getLifecycle().a(new androidx.activity.g_2(0, dispatcher, activity));
                break;
            }
            case 5: {
                PlaylistLoader loader = (PlaylistLoader) this.target;
                Uri uri = (Uri) this.payload;
                // The pending flag is cleared whether or not a load follows. The load runs only
                // for the tracker's primary URI or when forceLoad is set.
                loader.loadPending = false;
                if (loader.uri.equals(loader.tracker.primaryUri) || loader.forceLoad) {
                    loader.load(uri);
                    break;
                }
                break;
            }
            case 6: {
                PriorityThreadFactory factory = (PriorityThreadFactory) this.target;
                Runnable runnable = (Runnable) this.payload;
                // Priority and StrictMode policy apply to the current thread, so they take effect
                // before the wrapped runnable starts, and they stay set on that thread afterwards.
                android.os.Process.setThreadPriority(factory.priority);
                StrictMode.ThreadPolicy threadPolicy = factory.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                break;
            }
            case 7: {
                Callable callable = (Callable) this.target;
                // The payload is a Holder whose value is the future. Whatever the callable returns
                // completes it, and any thrown Exception fails it instead, so the future is
                // settled either way.
                ResolvableResult future = (ResolvableResult) ((Holder) this.payload).value;
                try {
                    future.complete(callable.call());
                    break;
                } catch (Exception e) {
                    future.fail(e);
                    break;
                }
            }
            case 8: {
                WorkRuntime workRuntime = (WorkRuntime) this.target;
                // WorkCanceller takes the id as a string, so the UUID is converted first.
                String uuid = ((UUID) this.payload).toString();
                WorkCanceller.cancel(workRuntime, uuid);
                break;
            }
            case 9: {
                g.k_2 activity = (g.k_2) this.target;
                JSONObject update = (JSONObject) this.payload;
                try {
                    // Both the download lookup and the verification can throw. Any exception posts
                    // UiTask(0, activity) to the main looper instead of the install step, so the
                    // UI work runs on the main thread in both outcomes.
                    File file = UpdateHelper.getUpdateFile(activity, update);
                    UpdateHelper.verifyUpdateApk(activity, file, update);
                    new Handler(Looper.getMainLooper()).post(new DispatchRunnable(10, activity, file));
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).post(new UiTask(0, activity));
                }
                break;
            }
            case 10: {
                g.k_2 activity = (g.k_2) this.target;
                File apk = (File) this.payload;
                // A destroyed or finishing activity gets nothing, since no dialog or intent can be
                // shown from it.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    // Without the install-unknown-apps permission, a dialog is shown instead. Its
                    // positive button goes to DialogClickListener with code 3, and the negative
                    // button only dismisses.
                    if (!activity.getPackageManager().canRequestPackageInstalls()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Permitir atualizacoes da Nuvo");
                        builder.setMessage("Autorize esta fonte nas configuracoes do Android. A instalacao ainda pede sua confirmacao.");
                        builder.setNegativeButton("Cancelar", null);
                        builder.setPositiveButton("Abrir configuracoes", new DialogClickListener(activity, 3));
                        builder.show();
                    } else {
                        // Build the content URI for the downloaded package from the longest matching root.
                        RootPathStrategy strategy = FileProvider.c(activity, activity.getPackageName() + ".updates");
                        String canonicalPath;
                        try {
                            // The canonical form resolves links and relative parts, so the prefix
                            // test against roots compares real paths. A failure becomes
                            // IllegalArgumentException.
                            canonicalPath = apk.getCanonicalPath();
                        } catch (IOException e) {
                            throw new IllegalArgumentException("Failed to resolve canonical path for " + apk);
                        }
                        Map.Entry entry = null;
                        for (Map.Entry candidate : (Set<Map.Entry>) strategy.roots.entrySet()) {
                            String path = ((File) candidate.getValue()).getPath();
                            // When several roots contain the file, the one with the longest path
                            // wins. For example, if roots map "updates" to /x/files/updates and
                            // "files" to /x/files, then /x/files/updates/a.apk picks "updates".
                            if (RootPathStrategy.isUnderRoot(canonicalPath, path) && (entry == null
                                    || path.length() > ((File) entry.getValue()).getPath().length())) {
                                entry = candidate;
                            }
                        }
                        if (entry == null) {
                            throw new IllegalArgumentException(Texts.join("Failed to find configured root that contains ",
                                    canonicalPath));
                        }
                        String path = ((File) entry.getValue()).getPath();
                        // If the root already ends in "/", only its length is cut. Otherwise one
                        // more character is cut for the separator. For example, root
                        // /x/files/updates and /x/files/updates/a.apk give "a.apk".
                        String relativePath = path.endsWith("/") ? canonicalPath.substring(path.length())
                                : canonicalPath.substring(path.length() + 1);
                        // The root name is encoded whole, while the relative path keeps "/"
                        // unescaped so subfolders stay separate segments. The example above yields
                        // updates/a.apk under the strategy's authority.
                        String encodedPath = Uri.encode((String) entry.getKey()) + "/" + Uri.encode(relativePath, "/");
                        Uri uri = new Uri.Builder().scheme("content").authority(strategy.authority).encodedPath(encodedPath).build();
                        // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, letting the viewer that
                        // handles the APK MIME type read the content URI.
                        activity.startActivity(new Intent("android.intent.action.VIEW")
                                .setDataAndType(uri, "application/vnd.android.package-archive").addFlags(1));
                    }
                }
                break;
            }
            case 11: {
                FlyghtActivity flyghtActivity = (FlyghtActivity) this.target;
                String pix = (String) this.payload;
                flyghtActivity.getClass();
                // On Android 13 and later, the clip carries the IS_SENSITIVE extra so the system
                // treats its text as sensitive. The toast confirms the copy in both cases.
                android.content.ClipData newPlainText = android.content.ClipData.newPlainText("Pix fly/ght", pix);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    android.os.PersistableBundle persistableBundle = new android.os.PersistableBundle();
                    persistableBundle.putBoolean("android.content.extra.IS_SENSITIVE", true);
                    newPlainText.getDescription().setExtras(persistableBundle);
                }
                flyghtActivity.getSystemService(android.content.ClipboardManager.class).setPrimaryClip(newPlainText);
                android.widget.Toast.makeText(flyghtActivity, "Pix copiado.", android.widget.Toast.LENGTH_SHORT).show();
                break;
            }
            case 12: {
                FlyghtActivity activity = (FlyghtActivity) this.target;
                JSONObject subscription = (JSONObject) this.payload;
                // Only the positive button acts, passing the subscription JSON to
                // DialogClickHandler with code 1. The negative button has no listener and just
                // closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Cancelar sua assinatura?");
                builder.setMessage("As cobrancas futuras serao canceladas. Os beneficios podem encerrar apos a confirmacao do provedor.");
                builder.setNegativeButton("Manter assinatura", null);
                builder.setPositiveButton("Confirmar cancelamento", new DialogClickHandler(1, activity, subscription));
                builder.show();
                break;
            }
            case 13: {
                boolean[] actionTaken = (boolean[]) this.target;
                Runnable[] callbacks = (Runnable[]) this.payload;
                // The flag is set before the first callback runs, so it reads true even if that
                // callback throws.
                actionTaken[0] = true;
                callbacks[0].run();
                break;
            }
            case 14: {
                Activity activity = (Activity) this.target;
                TextView resendButton = (TextView) this.payload;
                // The resend button is restored only while the activity exists, which avoids
                // touching views of a destroyed screen.
                if (!activity.isDestroyed()) {
                    resendButton.setText("Reenviar codigo");
                    resendButton.setEnabled(true);
                }
                break;
            }
            case 15: {
                PlaybackActivity activity = (PlaybackActivity) this.target;
                Exception error = (Exception) this.payload;
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    // The error is forwarded only while the activity is alive. Otherwise it is
                    // dropped.
                    activity.handlePlaybackError(error);
                }
                break;
            }
            case 16: {
                ProfileEditorView profileEditorView = (ProfileEditorView) this.target;
                RadioButton radioButton = (RadioButton) this.payload;
                // The checked state is saved into the profile before the dialog closes, so the
                // reopened editor shows the updated profile.
                profileEditorView.profile.teenProfile = radioButton.isChecked();
                profileEditorView.uiFactory.dismissDialog();
                profileEditorView.showProfileEditor(profileEditorView.profile);
                break;
            }
            case 17: {
                ContentBuilder contentBuilder = (ContentBuilder) this.target;
                String value = (String) this.payload;
                ((MainActivityConsumer) contentBuilder.manager).accept(value);
                break;
            }
            case 18: {
                Runnable command = (Runnable) this.target;
                QueuedExecutor executor = (QueuedExecutor) this.payload;
                try {
                    command.run();
                } finally {
                    // scheduleNext sits in finally so the executor's queue moves on even when the
                    // command throws, keeping later tasks from stalling.
                    executor.scheduleNext();
                }
                break;
            }
            case 20: {
                QueuedExecutor executor = (QueuedExecutor) this.target;
                Runnable task = (Runnable) this.payload;
                // Same hand-off as the previous case with target and payload swapped: the task
                // runs, then the next queued task is scheduled regardless of failure.
                executor.getClass();
                try {
                    task.run();
                } finally {
                    executor.scheduleNext();
                }
                break;
            }
            case 21: {
                ValueConsumer consumer = (ValueConsumer) this.target;
                Object obj = this.payload;
                // The payload goes to the consumer as is, including null.
                consumer.accept(obj);
                break;
            }
            case 22: {
                ((SelectionTarget) this.target).applySelection((SelectionResult) this.payload);
                break;
            }
            case 24: {
                Context context = (Context) this.target;
                Gate gate = (Gate) this.payload;
                // The static AudioManager is assigned before the gate opens, so code waiting on
                // the gate finds the field already set.
                AudioServices.audioManager = (AudioManager) context.getSystemService("audio");
                gate.open();
                break;
            }
            case 25: {
                ListenerBridge bridge = (ListenerBridge) this.target;
                VideoDimensions size = (VideoDimensions) this.payload;
                ((FrameProcessor) bridge.delegate).listener.onVideoSizeChanged(size);
                break;
            }
            case 26: {
                ((VideoListener) this.target).onVideoSizeChanged((VideoDimensions) this.payload);
                break;
            }
            case 27: {
                PlayerBridge bridge = (PlayerBridge) this.target;
                StateUpdate update = (StateUpdate) this.payload;
                PlayerHost host = (PlayerHost) bridge.delegate;
                // The update is delivered to every state listener of the player behind the bridge,
                // through ListenerBridge.dispatchAll.
                ListenerBridge.dispatchAll(((PlayerListenerAdapter) host).player.stateListeners, update);
                break;
            }
            case 28: {
                PlayerBridge bridge = (PlayerBridge) this.target;
                VideoDimensions size = (VideoDimensions) this.payload;
                PlayerHost host = (PlayerHost) bridge.delegate;
                PlayerCore core = ((PlayerListenerAdapter) host).player;
                // The size is stored on the core before the event is queued, so listeners that
                // read the core while handling event 25 see the new value.
                core.videoSize = size;
                core.listeners.queueEvent(25, new VideoSizeEvent(size));
                break;
            }
            default: {
                PlayerBridge bridge = (PlayerBridge) this.target;
                DecoderStats stats = (DecoderStats) this.payload;
                synchronized (stats) {
                }
                PlayerHost host = (PlayerHost) bridge.delegate;
                EventCollector collector = ((PlayerListenerAdapter) host).player.analytics;
                // The event time is built for the period the collector is reading, and it is sent
                // with event id 1020 together with the decoder stats.
                EventTime eventTime = collector.eventTimeFor((PeriodId) collector.periodTracker.readingPeriod);
                collector.send(eventTime, 1020, new DecoderEvent(eventTime, stats, 1));
                break;
            }
        }
    }
}
