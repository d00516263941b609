package com.garratec.android;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import com.google.firebase.messaging.FirebaseMessaging;

import io.github.peerless2012.ass.media.AssHandler;
import io.github.peerless2012.ass.media.kt.AssPlayerKt;
import io.github.peerless2012.ass.media.parser.AssSubtitleParserFactory;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

import builders.RecordBuilder;
import collect.ArraySeq;
import collect.ImmutableSeq;
import collect.ImmutableSeqBuilder;
import common.ValueHolder;
import compat.ActivityBase;
import continuations.AsyncResult;
import continuations.SuccessStep;
import core.AppHandle;
import core.Results;
import coroutinefutures.LaunchBlock;
import coroutines.CoroutineCtx;
import coroutinesx.Coroutines;
import coroutinesx.JobHandle;
import coroutinesx.JobKeys;
import coroutinesx.StartMode;
import datasource.DataChannel;
import datasource.DataChannelFactory;
import eventstore.EventStore;
import eventstore.RowFunction;
import eventstore.StoreConfig;
import eventstore.StoredEvent;
import extractors.ExtractorSource;
import extractors.Parser;
import fn.TwoArgFunction;
import functions.ItemConsumer;
import futures.Completer;
import futures.CompleterResolver;
import futures.ResolvableFuture;
import lambdas.SuspendBlock;
import logging.TransportLog;
import media.TrackGroupInfo;
import metrics.ClientReport;
import metrics.DropReason;
import metrics.DroppedEvents;
import metrics.GlobalReport;
import metrics.ReportWindow;
import metrics.SourceReport;
import metrics.StorageReport;
import priorities.PriorityCodes;
import roomdb.DispatchContext;
import scheduling.UploadTask;
import selection.SelectionConfig;
import selection.TrackInfo;
import selection.TrackInfoFactory;
import source.LoadData;
import source.LoadInfo;
import source.SourceListener;
import sync.GuardedBlock;
import app.tasks.DispatchRunnable;
import tasks.SingleArgRunnable;
import tokens.BroadcastProcessor;
import tokens.StoredToken;
import transport.DeliveryContext;
import transport.EncodedBytes;
import transport.PendingEvent;
import transportapi.DeliveryPriority;
import transportapi.PayloadEncoding;
import workapi.SameThreadExecutor;
import workapi.WorkStatus;
import workdb.LiveDataContainer;
import workdb.MetricsBuilder;

// Implementa varias interfaces; o campo kind escolhe o comportamento de apply.
public final class TaskDispatcher implements Observer, BerryUtils, DataChannelFactory, ItemConsumer,
        TrackInfoFactory, GuardedBlock, RowFunction, CompleterResolver, SuccessStep, ExtractorSource {
    /**
     * kind chooses which interface method behaviour applies; owner, arg and extra are cast to
     * kind-specific types.
     */
    public final int kind;
    public final Object owner;
    public final Object arg;
    public final Object extra;

    public TaskDispatcher(CoroutineCtx owner, StartMode scope, TwoArgFunction block) {
        // This constructor always produces kind 9, used by attachCompleter.
        kind = 9;
        this.owner = owner;
        this.arg = scope;
        SuspendBlock block2 = (SuspendBlock) block;
        this.extra = block2;
    }

    public TaskDispatcher(Object owner, Object arg, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public Object apply(Object input) {
        // apply casts owner to EventStore before the switch, so every kind that reaches apply
        // needs an EventStore owner.
        EventStore store = (EventStore) owner;
        switch (kind) {
            // Le os eventos do cursor, remontando payloads divididos em varias linhas.
            case 6 -> {
                ArrayList<StoredEvent> events = (ArrayList<StoredEvent>) arg;
                DeliveryContext context = (DeliveryContext) extra;
                Cursor cursor = (Cursor) input;
                // Column order: 0 row id, 1 transport name, 2 event time, 3 uptime, 4 encoding, 5
                // inline payload, 6 code, 7 inline flag.
                while (cursor.moveToNext()) {
                    long rowId = cursor.getLong(0);
                    boolean hasInstrumentation = cursor.getInt(7) != 0;
                    RecordBuilder struct = new RecordBuilder(2);
                    struct.metadata = new HashMap<>();
                    String transportName = cursor.getString(1);
                    if (transportName == null) { throw new NullPointerException("Null transportName"); }
                    struct.transportName = transportName;
                    struct.eventMillis = cursor.getLong(2);
                    struct.uptimeMillis = cursor.getLong(3);
                    if (hasInstrumentation) {
                        String encodingName = cursor.getString(4);
                        // A null encoding name falls back to EventStore.DEFAULT_ENCODING.
                        PayloadEncoding encoding = encodingName == null ? EventStore.DEFAULT_ENCODING : new PayloadEncoding(encodingName);
                        byte[] raw = cursor.getBlob(5);
                        struct.payload = new EncodedBytes(encoding, raw);
                    } else {
                        String encodingName = cursor.getString(4);
                        PayloadEncoding encoding = encodingName == null ? EventStore.DEFAULT_ENCODING : new PayloadEncoding(encodingName);
                        // Chunks are read ordered by sequence_num, so joining them in cursor order
                        // rebuilds the payload written by kind 7.
                        Cursor payloadCursor = store.database().query(
                                "event_payloads",
                                new String[]{"bytes"},
                                "event_id = ?",
                                new String[]{String.valueOf(rowId)},
                                null,
                                null,
                                "sequence_num");
                        try {
                            List<byte[]> chunks = new ArrayList<>();
                            int totalSize = 0;
                            while (payloadCursor.moveToNext()) {
                                byte[] chunk = payloadCursor.getBlob(0);
                                chunks.add(chunk);
                                totalSize += chunk.length;
                            }
                            // Two passes: sizes are summed first so the result array is allocated
                            // once. For example, chunks of 100, 100 and 50 bytes give 250 bytes.
                            byte[] assembled = new byte[totalSize];
                            int offset = 0;
                            for (int i = 0; i < chunks.size(); i++) {
                                byte[] chunk = (byte[]) chunks.get(i);
                                System.arraycopy(chunk, 0, assembled, offset, chunk.length);
                                offset += chunk.length;
                            }
                            struct.payload = new EncodedBytes(encoding, assembled);
                        } finally {
                            payloadCursor.close();
                        }
                    }
                    // A null code column leaves code unset instead of storing 0.
                    if (!cursor.isNull(6)) {
                        struct.code = Integer.valueOf(cursor.getInt(6));
                    }
                    PendingEvent decoratedEvent = struct.build();
                    events.add(new StoredEvent(rowId, context, decoratedEvent));
                }
                return null;
            }
            // Grava o evento; payloads maiores que o limite por linha vao em partes para event_payloads.
            case 7 -> {
                PendingEvent event = (PendingEvent) arg;
                EncodedBytes payload = event.payload;
                String transportName = event.transportName;
                DeliveryContext context = (DeliveryContext) extra;
                SQLiteDatabase database = (SQLiteDatabase) input;
                long contextRowId;
                // Database file size is page_count times page_size, for example 1000 pages of 4096
                // bytes gives 4096000 bytes.
                long fileSize = store.database().compileStatement("PRAGMA page_count").simpleQueryForLong() * store.database().compileStatement("PRAGMA page_size").simpleQueryForLong();
                StoreConfig config = store.config;
                // When the store is full, nothing is inserted: the drop is counted as CACHE_FULL
                // and -1 is returned in place of a row id.
                if (fileSize >= config.maxStorageBytes) {
                    store.recordDropped(1L, DropReason.CACHE_FULL, transportName);
                    return -1L;
                }
                // An existing context row is reused; otherwise a new one is inserted with
                // next_request_ms 0 and extras Base64-encoded with default flags.
                Long existingContextRowId = EventStore.findContextId(database, context);
                if (existingContextRowId != null) {
                    contextRowId = existingContextRowId;
                } else {
                    ContentValues contextValues = new ContentValues();
                    contextValues.put("backend_name", context.backendName);
                    contextValues.put("priority", Integer.valueOf(PriorityCodes.toInt(context.priority)));
                    contextValues.put("next_request_ms", 0);
                    byte[] extras = context.extras;
                    if (extras != null) {
                        contextValues.put("extras", Base64.encodeToString(extras, 0));
                    }
                    contextRowId = database.insert("transport_contexts", null, contextValues);
                }
                int maxBlobSizePerRow = config.maxBlobBytesPerRow;
                byte[] payloadBytes = payload.bytes;
                // A payload no larger than the per-row limit is stored inline, including an empty
                // payload.
                boolean singleRow = payloadBytes.length <= maxBlobSizePerRow;
                ContentValues eventValues = new ContentValues();
                eventValues.put("context_id", contextRowId);
                eventValues.put("transport_name", transportName);
                eventValues.put("timestamp_ms", Long.valueOf(event.eventMillis));
                eventValues.put("uptime_ms", Long.valueOf(event.uptimeMillis));
                eventValues.put("payload_encoding", payload.encoding.name);
                eventValues.put("code", event.code);
                eventValues.put("num_attempts", 0);
                eventValues.put("inline", Boolean.valueOf(singleRow));
                // A chunked event keeps an empty array in the payload column; its bytes live only
                // in event_payloads.
                eventValues.put("payload", singleRow ? payloadBytes : new byte[0]);
                Long newEventRowId = database.insert("events", null, eventValues);
                if (!singleRow) {
                    // With a 100-byte limit, a 250-byte payload gives ceil(2.5) = 3 chunks: bytes
                    // 0-99, 100-199 and 200-249, numbered 1 to 3.
                    int chunkCount = (int) Math.ceil((double) payloadBytes.length / maxBlobSizePerRow);
                    for (int i = 1; i <= chunkCount; i++) {
                        byte[] chunk = Arrays.copyOfRange(payloadBytes,
                                (i - 1) * maxBlobSizePerRow,
                                Math.min(i * maxBlobSizePerRow, payloadBytes.length));
                        ContentValues chunkValues = new ContentValues();
                        chunkValues.put("event_id", newEventRowId);
                        chunkValues.put("sequence_num", Integer.valueOf(i));
                        chunkValues.put("bytes", chunk);
                        database.insert("event_payloads", null, chunkValues);
                    }
                }
                // Each metadata entry gets its own row keyed by the new event id.
                for (Map.Entry<String, String> entry : Collections.unmodifiableMap(event.metadata).entrySet()) {
                    ContentValues metadataValues = new ContentValues();
                    metadataValues.put("event_id", newEventRowId);
                    metadataValues.put("name", (String) entry.getKey());
                    metadataValues.put("value", (String) entry.getValue());
                    database.insert("event_metadata", null, metadataValues);
                }
                return newEventRowId;
            }
            // Agrupa os eventos descartados por origem e monta o relatorio de metricas.
            default -> {
                HashMap<String, List<DroppedEvents>> reasonsByPackage = (HashMap<String, List<DroppedEvents>>) arg;
                MetricsBuilder builder = (MetricsBuilder) extra;
                ArrayList<SourceReport> logEvents = (ArrayList<SourceReport>) builder.sources;
                Cursor cursor = (Cursor) input;
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(0);
                    int driverReasonCode = cursor.getInt(1);
                    DropReason dropReason = DropReason.REASON_UNKNOWN;
                    // Codes outside 0-6 are logged and counted as REASON_UNKNOWN.
                    switch (driverReasonCode) {
                        case 0 -> dropReason = DropReason.REASON_UNKNOWN;
                        case 1 -> dropReason = DropReason.MESSAGE_TOO_OLD;
                        case 2 -> dropReason = DropReason.CACHE_FULL;
                        case 3 -> dropReason = DropReason.PAYLOAD_TOO_BIG;
                        case 4 -> dropReason = DropReason.MAX_RETRIES_REACHED;
                        case 5 -> dropReason = DropReason.INVALID_PAYLOD;
                        case 6 -> dropReason = DropReason.SERVER_ERROR;
                        default -> TransportLog.log("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", Integer.valueOf(driverReasonCode));
                    }
                    long eventCount = cursor.getLong(2);
                    // One list per package; a package with several reasons gets several entries.
                    if (!reasonsByPackage.containsKey(packageName)) {
                        reasonsByPackage.put(packageName, new ArrayList<>());
                    }
                    ((List) reasonsByPackage.get(packageName)).add(new DroppedEvents(eventCount, dropReason));
                }
                for (Map.Entry<String, List<DroppedEvents>> entry : reasonsByPackage.entrySet()) {
                    SourceReport logEvent = new SourceReport((String) entry.getKey(), Collections.unmodifiableList((List<DroppedEvents>) entry.getValue()));
                    logEvents.add(logEvent);
                }
                long nextCallTimeMs = store.clock.getTime();
                SQLiteDatabase database = store.database();
                database.beginTransaction();
                ReportWindow clientMetrics;
                // Expects global_log_event_state to hold a row; the window runs from its last
                // upload time to now.
                try {
                    Cursor lastCursor = database.rawQuery(
                            "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
                    try {
                        lastCursor.moveToNext();
                        clientMetrics = new ReportWindow(lastCursor.getLong(0), nextCallTimeMs);
                    } finally {
                        lastCursor.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                builder.window = clientMetrics;
                long fileSize = store.database().compileStatement("PRAGMA page_count").simpleQueryForLong() * store.database().compileStatement("PRAGMA page_size").simpleQueryForLong();
                StorageReport globalMetrics = new StorageReport(fileSize, StoreConfig.DEFAULT.maxStorageBytes);
                builder.globalMetrics = new GlobalReport(globalMetrics);
                // The report is built from the window, the storage size and the namespace gathered
                // above.
                builder.namespace = (String) store.namespaceSupplier.get();
                ClientReport logRequest = new ClientReport((ReportWindow) builder.window, Collections.unmodifiableList(logEvents), (GlobalReport) builder.globalMetrics, (String) builder.namespace);
                return logRequest;
            }
        }
    }

    @Override
    public void accept(Object input) {
        // Forwards one load event to the given listener, with the configuration's index.
        DispatchContext configuration = (DispatchContext) owner;
        LoadInfo dependency = (LoadInfo) arg;
        LoadData ownProperty = (LoadData) extra;
        ((SourceListener) input).onLoad(configuration.index, dependency, ownProperty);
    }

    // Cancela o job da corrotina quando o futuro for concluido e inicia o bloco no escopo recebido.
    @Override
    public Object attachCompleter(Completer input) {
        CoroutineCtx scope = (CoroutineCtx) owner;
        StartMode filter = (StartMode) arg;
        SuspendBlock own = (SuspendBlock) extra;
        JobHandle job = (JobHandle) scope.get(JobKeys.KEY);
        // The listener is only attached when the completer has a future, and runs on the thread
        // that completes it.
        SingleArgRunnable input2 = new SingleArgRunnable(22, job);
        ResolvableFuture assistedTarget = input.future;
        if (assistedTarget != null) {
            assistedTarget.addListener(input2, SameThreadExecutor.INSTANCE);
        }
        // The block is launched in a scope built from the same context whose job was captured
        // above.
        return Coroutines.launch(Coroutines.scopeOf(scope), null, filter, new LaunchBlock((TwoArgFunction) own, input, null), 1);
    }

    @Override
    public Object execute() {
        UploadTask handler = (UploadTask) owner;
        DeliveryContext context = (DeliveryContext) arg;
        PendingEvent event = (PendingEvent) extra;
        EventStore repository = (EventStore) handler.eventStore;
        DeliveryPriority priority = context.priority;
        String eventName = event.transportName;
        String transportName = context.backendName;
        String tag = "TRuntime." + "SQLiteEventStore";
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, "Storing event with priority=" + priority + ", name=" + eventName + " for destination " + transportName);
        }
        // The event is written in one transaction through kind 7; a full store still returns
        // normally with -1.
        Long rowId = (Long) repository.inTransaction(new TaskDispatcher(repository, event, context, 7));
        rowId.longValue();
        // An upload is scheduled for the context after every store call, even when the event was
        // dropped.
        handler.scheduler.schedule(context, 1, false);
        return null;
    }

    @Override
    public Parser[] createParsers() throws IllegalAccessException {
        return AssPlayerKt.a((ExtractorSource) owner, (AssSubtitleParserFactory) arg, (AssHandler) extra);
    }

    @Override
    public JSONObject get() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        MainActivity activity = (MainActivity) owner;
        EditText emailField = (EditText) arg;
        EditText passwordField = (EditText) extra;
        // Only the email is trimmed; the password is sent exactly as typed.
        return activity.apiClient.post("login/start", JsonHelper.jsonOf(new Object[]{"email", emailField.getText().toString().trim(), "password", passwordField.getText().toString()}));
    }

    /**
     * Builds one TrackInfo per track in the group; redirects needs at least group.length entries.
     */
    @Override
    public ArraySeq createTrackInfos(int drmEventType, TrackGroupInfo group, int[] redirects) {
        SelectionConfig provider = (SelectionConfig) owner;
        String url = (String) arg;
        String callerId = (String) extra;
        ImmutableSeqBuilder exceptions = ImmutableSeq.builder();
        for (int i = 0; i < group.length; i++) {
            exceptions.add(new TrackInfo(drmEventType, group, i, provider, redirects[i], url, callerId));
        }
        return exceptions.build();
    }

    // Salva o token recebido e, se ele mudou no app padrao, avisa os ouvintes de novo token.
    @Override
    public AsyncResult then(Object input) {
        FirebaseMessaging messaging = (FirebaseMessaging) owner;
        String senderId = (String) arg;
        StoredToken oldToken = (StoredToken) extra;
        String token = (String) input;
        ValueHolder store = FirebaseMessaging.c(messaging.b);
        AppHandle firebaseApp = messaging.a;
        firebaseApp.checkAlive();
        // The default app uses an empty key prefix; other apps use their persistence key.
        String name = "[DEFAULT]".equals(firebaseApp.name) ? "" : messaging.a.persistenceKey();
        String subtype = messaging.i.appVersion();
        synchronized (store) {
            // A null encoded token leaves the stored value unchanged.
            String serializedToken = StoredToken.encode(System.currentTimeMillis(), token, subtype);
            if (serializedToken != null) {
                SharedPreferences.Editor editor = ((SharedPreferences) store.value).edit();
                editor.putString(name + "|T|" + senderId + "|*", serializedToken);
                // commit() writes synchronously while the store lock is held, so concurrent
                // writers don't interleave.
                editor.commit();
            }
        }
        // The new-token broadcast only goes out when the token is new or changed, and only for the
        // default app.
        if (oldToken == null || !token.equals(oldToken.token)) {
            AppHandle defaultApp = messaging.a;
            defaultApp.checkAlive();
            if ("[DEFAULT]".equals(defaultApp.name)) {
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    defaultApp.checkAlive();
                    Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + defaultApp.name);
                }
                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", token);
                new BroadcastProcessor(messaging.b).process(intent);
            }
        }
        return Results.completed(token);
    }

    @Override
    public void onChanged(Object value) {
        boolean[] installStarted = (boolean[]) owner;
        ComponentActivity activity = (ActivityBase) arg;
        JSONObject update = (JSONObject) extra;
        for (WorkStatus workInfo : (List<WorkStatus>) value) {
            // The install starts at most once: only when the flag is unset, a work item is in
            // state 3, the activity is at least RESUMED and the file exists.
            if (!installStarted[0] && workInfo.state == 3
                    && ((LifecycleRegistry) activity.getLifecycle()).c.compareTo(Lifecycle.State.RESUMED) >= 0
                    && UpdateHelper.getUpdateFile(activity, update).isFile()) {
                installStarted[0] = true;
                UpdateHelper.executor.execute(new DispatchRunnable(9, activity, update));
                // Stops at the first matching item; later items in the same update are ignored.
                break;
            }
        }
    }

    @Override
    public DataChannel createChannel() {
        LiveDataContainer factory = (LiveDataContainer) owner;
        HiDrmProvider drmProvider = (HiDrmProvider) arg;
        String proxyHeaders = (String) extra;
        // Each call wraps a fresh upstream channel with the DRM license source and the proxy
        // headers.
        DataChannel upstreamFactory = factory.createChannel();
        DrmLicenseSource licenseSource = new DrmLicenseSource(drmProvider);
        WrappedDataChannel wrappedFactory = new WrappedDataChannel(upstreamFactory, licenseSource, proxyHeaders);
        return wrappedFactory;
    }
}
