/*
 * Dialog click listener whose kind picks one of four actions. The actions are: process or download
 * an update, start an async call on a FlyghtActivity, open a link externally and close the player,
 * or relaunch an episode. The first field holds the receiver and the second holds the payload, and
 * each branch casts them to its own types, so a kind paired with the wrong objects fails with
 * ClassCastException on click. The clicked button index is ignored.
 */
package com.garratec.android;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.b0_2;
import androidx.work.impl.WorkDatabase_Impl;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import archcore.SourceMap;
import mapping.MappedObserver;
import roomdb.BoundQuery;
import roomdb.TableTracker;
import roomdb.TrackingLiveData;
import app.tasks.DispatchRunnable;
import tasks.IndexedFunction;
import work.WorkRuntime;
import workdb.LiveDataContainer;
import workdb.MetricsBuilder;
import workdb.QueryCallable;
import workdb.WorkSpecQueries;
import workdb.WorkSpecRecord;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * 0 handles the update, 1 the FlyghtActivity call and 2 the external link; any other value
     * relaunches a chapter.
     */
    public final int kind;
    /**
     * Receiver of the action: an activity, or for the default branch a PlaybackStateListener.
     */
    public final Object first;
    /**
     * Payload: the update JSON, the video URL string or the chapter JSON, depending on kind.
     */
    public final Object second;

    public DialogClickHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            // Atualizador: se o arquivo da atualizacao ja existe, processa direto; senao agenda o download.
            case 0 -> {
                g.k_2 activity = (g.k_2) first;
                JSONObject update = (JSONObject) second;
                File file = UpdateHelper.getUpdateFile(activity, update);
                if (file.isFile()) {
                    // Returning here means an existing file is processed without starting a
                    // download or setting up any observer.
                    UpdateHelper.executor.execute(new DispatchRunnable(9, activity, update));
                    return;
                }
                UpdateHelper.startUpdateDownload(activity, update);
                Toast.makeText(activity, "Baixando atualizacao...", Toast.LENGTH_LONG).show();
                // One-element array handed to the TaskDispatcher observer so the callback can set
                // it; it ensures the file is processed once even if several SUCCEEDED emissions
                // arrive.
                final boolean[] fallbackSent = {false};
                // Observa os trabalhos com o nome unico do download e processa o arquivo quando estiver pronto.
                WorkRuntime workRuntime = WorkRuntime.getInstance(activity);
                WorkSpecQueries specQueries = workRuntime.database.workSpecDao();
                // The single ? placeholder is bound at position 1 on the next line, so the query
                // returns every work spec registered under the download's unique name.
                BoundQuery query = BoundQuery.acquire(1,
                        "SELECT id, state, output, run_attempt_count, generation, required_network_type, required_network_request, requires_charging, requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)");
                query.bindString(1, "berry-update-download");
                TableTracker tracker = specQueries.database.invalidationTracker;
                String[] tables = {"WorkTag", "WorkProgress", "workspec", "workname"};
                QueryCallable callable = new QueryCallable(specQueries, query, 0);
                LiveDataContainer container = tracker.liveDataContainer;
                // Each resolved name is lowercased with Locale.US, so the check does not depend on
                // the device locale; the name must be a key of tableIds or
                // IllegalArgumentException stops the click before any LiveData is built.
                String[] resolvedTables = tracker.resolveViews(tables);
                for (String table : resolvedTables) {
                    Map tableIds = tracker.tableIds;
                    String lowerName = table.toLowerCase(Locale.US);
                    if (!tableIds.containsKey(lowerName)) {
                        throw new IllegalArgumentException("There is no table with name ".concat(table));
                    }
                }
                // Source LiveData that runs the bound query through callable on the work database
                // and is tied to the resolved tables.
                TrackingLiveData source = new TrackingLiveData((WorkDatabase_Impl) container.database, container,
                        callable, resolvedTables);
                IndexedFunction mapper = WorkSpecRecord.INFO_MAPPER;
                MetricsBuilder taskExecutor = workRuntime.taskExecutor;
                Object lock = new Object();
                MediatorLiveData result = new MediatorLiveData();
                // The result gets a brand-new empty source map, so the putIfAbsent below finds no
                // earlier entry and the two checks that follow pass on this path.
                SourceMap sources = result.l = new SourceMap();
                // Every emission of the source goes through this observer, which is built from the
                // work task executor, a fresh lock object, the row-to-info mapper and the result.
                MappedObserver mappedObserver = new MappedObserver(taskExecutor, lock, mapper, result);
                b0_2 sourceEntry = new b0_2(source, mappedObserver);
                b0_2 existing = (b0_2) sources.putIfAbsent(source, sourceEntry);
                if (existing != null && existing.p != mappedObserver) {
                    throw new IllegalArgumentException("This source was already added with the different observer");
                }
                if (existing == null && result.c > 0) {
                    source.observeForever(sourceEntry);
                }
                // Observed with the activity as lifecycle owner, so the observer is removed when
                // the activity is destroyed; TaskDispatcher receives each mapped list together
                // with the shared flag and the update JSON.
                result.observe(activity, new TaskDispatcher(fallbackSent, activity, update, 0));
            }
            case 1 -> {
                FlyghtActivity activity = (FlyghtActivity) first;
                JSONObject update = (JSONObject) second;
                // Hands runAsync a CallbackDispatcher carrying the update and, as the second
                // argument, a SubscriptionConsumer for the same activity.
                activity.runAsync(new CallbackDispatcher(0, activity, update),
                        new SubscriptionConsumer(activity, 1));
            }
            // Abre o link em um app externo e fecha o player.
            case 2 -> {
                PlaybackActivity activity = (PlaybackActivity) first;
                String videoUrl = (String) second;
                try {
                    // A missing handler app is swallowed and finish() still runs, so the player
                    // closes whether or not the link opened.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));
                } catch (ActivityNotFoundException ignored) {
                }
                activity.finish();
            }
            default -> {
                PlaybackStateListener listener = (PlaybackStateListener) first;
                JSONObject chapter = (JSONObject) second;
                // The chapter JSON from the second field is relaunched with the flag set to true.
                listener.activity.relaunchWithEpisode(chapter, true);
            }
        }
    }
}
