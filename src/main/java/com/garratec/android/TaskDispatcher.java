/*
 * Holds three objects, owner, arg and extra, and implements seven callback interfaces. Each
 * interface method casts those fields to the types it needs, so the objects passed at construction
 * decide which one method an instance can serve. The methods report loads to a listener, create
 * subtitle parsers, log in and create per-track info objects. They also save a messaging token and
 * broadcast it, start the update install when download work succeeds, and wrap a data channel with
 * a DRM license source.
 */
package com.garratec.android;

import android.content.Intent;
import android.content.SharedPreferences;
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
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

import collect.ArraySeq;
import collect.ImmutableSeq;
import collect.ImmutableSeqBuilder;
import common.ValueHolder;
import continuations.AsyncResult;
import continuations.SuccessStep;
import core.AppHandle;
import core.Results;
import datasource.DataChannel;
import datasource.DataChannelFactory;
import extractors.ExtractorSource;
import extractors.Parser;
import functions.ItemConsumer;
import media.TrackGroupInfo;
import roomdb.DispatchContext;
import selection.SelectionConfig;
import selection.TrackInfo;
import selection.TrackInfoFactory;
import source.LoadData;
import source.LoadInfo;
import source.SourceListener;
import app.tasks.DispatchRunnable;
import tokens.BroadcastProcessor;
import tokens.StoredToken;
import workapi.WorkStatus;

// Implementa varias interfaces; o campo kind escolhe o comportamento.
public final class TaskDispatcher implements Observer, BerryUtils, DataChannelFactory, ItemConsumer,
        TrackInfoFactory, SuccessStep, ExtractorSource {
    /**
     * Stored only; no method of this class reads it.
     */
    public final int kind;
    public final Object owner;
    public final Object arg;
    public final Object extra;

    /**
     * Argument order is owner, arg, extra, kind; for the download observer DialogClickHandler
     * passes the shared flag array, the activity and the update JSON with kind 0.
     */
    public TaskDispatcher(Object owner, Object arg, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public void accept(Object input) {
        // Forwards one load event to the given SourceListener, using the context's index with the
        // stored load info and load data.
        DispatchContext configuration = (DispatchContext) owner;
        LoadInfo loadInfo = (LoadInfo) arg;
        LoadData loadData = (LoadData) extra;
        ((SourceListener) input).onLoad(configuration.index, loadInfo, loadData);
    }

    @Override
    public Parser[] createParsers() throws IllegalAccessException {
        // Delegates to the subtitle library helper with owner as source, arg as parser factory and
        // extra as handler; an IllegalAccessException propagates to the caller.
        return AssPlayerKt.a((ExtractorSource) owner, (AssSubtitleParserFactory) arg, (AssHandler) extra);
    }

    @Override
    public JSONObject get() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        MainActivity activity = (MainActivity) owner;
        EditText emailField = (EditText) arg;
        EditText passwordField = (EditText) extra;
        // The array alternates field names and values; the email is trimmed but the password is
        // sent exactly as typed, and the crypto, IO and JSON exceptions of the call propagate.
        return activity.apiClient.authenticate("login/start", BerryUtils.jsonOf(new Object[]{"email", emailField.getText().toString().trim(), "password", passwordField.getText().toString()}));
    }

    @Override
    public ArraySeq createTrackInfos(int drmEventType, TrackGroupInfo group, int[] redirects) {
        SelectionConfig provider = (SelectionConfig) owner;
        String url = (String) arg;
        String callerId = (String) extra;
        ImmutableSeqBuilder trackInfos = ImmutableSeq.builder();
        // Creates one TrackInfo per index of the group; redirects must hold at least group.length
        // entries or the loop throws ArrayIndexOutOfBoundsException, and an empty group yields an
        // empty sequence.
        for (int i = 0; i < group.length; i++) {
            trackInfos.add(new TrackInfo(drmEventType, group, i, provider, redirects[i], url, callerId));
        }
        return trackInfos.build();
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
        // The default app uses an empty prefix and other apps use their persistence key, so for
        // the default app with sender id 123 the key becomes "|T|123|*".
        String name = "[DEFAULT]".equals(firebaseApp.name) ? "" : messaging.a.persistenceKey();
        String subtype = messaging.i.appVersion();
        // Writes to the store are serialized on the holder and commit() writes synchronously
        // inside the lock; if encode returns null nothing is saved, but the broadcast check below
        // still runs.
        synchronized (store) {
            String serializedToken = StoredToken.encode(System.currentTimeMillis(), token, subtype);
            if (serializedToken != null) {
                SharedPreferences.Editor editor = ((SharedPreferences) store.value).edit();
                editor.putString(name + "|T|" + senderId + "|*", serializedToken);
                editor.commit();
            }
        }
        // Broadcasting needs both a missing or different previous token and the default app; a
        // non-default app only saves the token.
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
        // Returns an already completed result holding the new token, whether or not it was saved
        // or broadcast.
        return Results.completed(token);
    }

    @Override
    public void onChanged(Object value) {
        // The same array DialogClickHandler created, so setting its element blocks every later
        // emission from starting a second install.
        boolean[] installStarted = (boolean[]) owner;
        ComponentActivity activity = (ComponentActivity) arg;
        JSONObject update = (JSONObject) extra;
        for (WorkStatus workInfo : (List<WorkStatus>) value) {
            // The install starts at most once: only when the flag is unset, a work item is in
            // state SUCCEEDED, the activity is at least RESUMED and the file exists.
            if (!installStarted[0] && workInfo.state == WorkStatus.SUCCEEDED
                    && ((LifecycleRegistry) activity.getLifecycle()).c.compareTo(Lifecycle.State.RESUMED) >= 0
                    && UpdateHelper.getUpdateFile(activity, update).isFile()) {
                installStarted[0] = true;
                UpdateHelper.executor.execute(new DispatchRunnable(9, activity, update));
                // Stops at the first qualifying item, so one list emission dispatches the install
                // at most once.
                break;
            }
        }
    }

    @Override
    public DataChannel createChannel() {
        datasource.DelegatingFactory factory = (datasource.DelegatingFactory) owner;
        HiDrmProvider drmProvider = (HiDrmProvider) arg;
        String proxyHeaders = (String) extra;
        DataChannel upstream = factory.createChannel();
        DrmLicenseSource licenseSource = new DrmLicenseSource(drmProvider);
        return new WrappedDataChannel(upstream, licenseSource, proxyHeaders);
    }
}
