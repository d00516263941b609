/*
 * Routes many unrelated callbacks through one class: each interface method casts first and second
 * to the types it expects, and the methods with several behaviours switch on kind. The work ranges
 * from posting API requests through the activity's ApiClient and rewriting stream data requests,
 * to merging SQLite event metadata into event batches, deleting events, running blocks on an
 * executor tied to a completer, and reading app and device attributes from the package manager.
 * Both slots and the kind are fixed at construction, so the creator has to choose the slot types
 * that match the method that will later be called, or the casts fail.
 */
package com.garratec.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Trace;
import android.widget.EditText;

import com.google.firebase.FirebaseCommonRegistrar;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

import datasource.DataRequest;
import datasource.RequestResolver;

public final class CallbackDispatcher implements JsonRequest, JsonSupplier, o1.l0_2, d2.a0_2, p2.r_2, o1.h,
        p6.b_2, o6.g_2, t.j_2, m7.c_2, m7.a_2, a9.f_2, o1.r_2, o1.q, RequestResolver {
    /**
     * Read only by accept, e, f, get and j to choose a branch; the other methods ignore it.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackDispatcher(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void a(Object value) {
        v1.a_2 source = (v1.a_2) first;
        g2.a0_2 load = (g2.a0_2) second;
        v1.j_2 collector = (v1.j_2) value;
        g2.e0_2 periodId = source.d;
        // A source with no period id records nothing. Otherwise the entry combines the load's
        // format and reason with a key that collector.c derives from the timeline and period.
        if (periodId != null) {
            l1.u_2 format = load.c;
            int reason = load.d;
            v1.i keys = collector.c;
            l1.g1_2 timeline = source.b;
            String key = keys.c(timeline, periodId);
            d4.t_2 entry = new d4.t_2(format, reason, key, 11);
            int type = load.b;
            // Load type 0 and type 2 both fall through to collector.p, type 1 goes to q and type 3
            // goes to r. Any other type returns without storing the entry.
            if (type != 0) {
                if (type == 1) {
                    collector.q = entry;
                    return;
                }
                if (type != 2) {
                    if (type != 3) {
                        return;
                    }
                    collector.r = entry;
                    return;
                }
            }
            collector.p = entry;
            return;
        }
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 7: {
                d4.t_2 entry = (d4.t_2) first;
                g2.a0_2 load = (g2.a0_2) second;
                ((g2.k0_2) value).i(entry.p, (g2.e0_2) entry.q, load);
                return;
            }
            default: {
                // Each input becomes an item that is always added to target.c. The item is also
                // handed to target.a when no limit is set or its time is at or after the limit.
                m3.i target = (m3.i) first;
                AtomicLong latest = (AtomicLong) second;
                m3.a_2 input = (m3.a_2) value;
                m3.h item = new m3.h(input.b, w6.g_2.u(input.a, input.c));
                target.c.add(item);
                long time = input.d;
                // -9223372036854775807L marks an unset time
                if (time != -9223372036854775807L) {
                    // The first real time replaces the sentinel, and after that the larger time is
                    // kept: times 5 and then 3 leave 5.
                    latest.set(latest.get() == -9223372036854775807L ? time : Math.max(latest.get(), time));
                }
                long limit = target.l;
                // When a limit is set, an item whose time is unset carries the sentinel, which is
                // below any limit, so the item is not passed to target.a.
                if (limit == -9223372036854775807L || time >= limit) {
                    target.a(item);
                }
                return;
            }
        }
    }

    @Override
    public Object apply(Object value) {
        o6.i store = (o6.i) first;
        h6.i eventContext = (h6.i) second;
        SQLiteDatabase database = (SQLiteDatabase) value;
        o6.a_2 config = store.r;
        // Starts with up to config.b events for the requested context.
        ArrayList list = store.m(database, eventContext, config.b);
        // Fill the remaining batch with events of the other priorities
        for (e6.d_2 priority : e6.d_2.values()) {
            if (priority != eventContext.c) {
                int remaining = config.b - list.size();
                if (remaining <= 0) {
                    break;
                }
                b5.m_2 contextBuilder = h6.i.a();
                contextBuilder.I(eventContext.a);
                if (priority == null) {
                    throw new NullPointerException("Null priority");
                }
                contextBuilder.r = priority;
                contextBuilder.q = eventContext.b;
                list.addAll(store.m(database, contextBuilder.g(), remaining));
            }
        }
        HashMap map = new HashMap<>();
        // Joins the collected event ids with commas: ids 4 and 9 give event_id IN (4,9).
        StringBuilder selection = new StringBuilder("event_id IN (");
        for (int index = 0; index < list.size(); index++) {
            selection.append(((o6.b_2) list.get(index)).a);
            if (index < list.size() - 1) {
                selection.append(',');
            }
        }
        StringBuilder closed = selection.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, closed.toString(),
                null, null, null, null);
        // The cursor is closed in finally, so it is released even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Groups each name and value pair under its event id so every event's metadata can
                // be attached in one pass.
                Set set = (Set) map.get(eventId);
                if (set == null) {
                    set = new HashSet<>();
                    map.put(eventId, set);
                }
                set.add(new o6.h(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        // Events with no metadata rows stay as they are. The others are replaced in place with a
        // copy whose rebuilt event carries every metadata pair, and the list order and event
        // contexts are kept.
        ListIterator iterator = list.listIterator();
        while (iterator.hasNext()) {
            o6.b_2 event = (o6.b_2) iterator.next();
            long eventId = event.a;
            if (!map.containsKey(eventId)) {
                continue;
            }
            d2.l_2 eventBuilder = event.c.c();
            for (o6.h metadata : (Set<o6.h>) map.get(eventId)) {
                eventBuilder.a(metadata.a, metadata.b);
            }
            h6.i context = event.b;
            h6.h rebuilt = eventBuilder.d();
            iterator.set(new o6.b_2(eventId, context, rebuilt));
        }
        return list;
    }

    @Override
    public Object d(m7.n_2 task) {
        s9.h owner = (s9.h) first;
        String key = (String) second;
        // The removal from owner.b runs under the owner's lock, and the task is returned
        // unchanged.
        synchronized (owner) {
            ((r.e_2) owner.b).remove(key);
            return task;
        }
    }

    @Override
    public Object e(t.i completer) {
        switch (kind) {
            case 12: {
                Executor executor = (Executor) first;
                c5.p work = (c5.p) second;
                // The flag is shared by the listener registered on the completer's future and the
                // task queued on the executor. When the future is null, no listener is registered.
                AtomicBoolean cancelled = new AtomicBoolean(false);
                s4.l_2 listener = new s4.l_2(cancelled, 0);
                t.h future = completer.c;
                if (future != null) {
                    future.g(listener, s4.i.INSTANCE);
                }
                executor.execute(new androidx.emoji2.text.l_2(cancelled, completer, work, 9));
                return "setForegroundAsync";
            }
            default: {
                // Built by the executor and block constructor (kind 13). It follows the same
                // pattern as kind 12, with listener variant 1.
                Executor executor = (Executor) first;
                oa.j_2 block = (oa.j_2) second;
                AtomicBoolean cancelled = new AtomicBoolean(false);
                s4.l_2 listener = new s4.l_2(cancelled, 1);
                t.h future = completer.c;
                if (future != null) {
                    future.g(listener, s4.i.INSTANCE);
                }
                executor.execute(new androidx.emoji2.text.l_2(cancelled, completer, (na.a_2) block));
                return aa.i.a;
            }
        }
    }

    @Override
    public Object f() {
        switch (kind) {
            case 9: {
                n6.g_2 uploader = (n6.g_2) first;
                Iterable ids = (Iterable) second;
                o6.i store = (o6.i) uploader.c;
                // An empty id list skips the statement entirely; otherwise every listed event is
                // removed in one DELETE.
                if (ids.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in " + o6.i.r(ids);
                    store.a().compileStatement(sql).execute();
                }
                return null;
            }
            default: {
                n6.g_2 uploader = (n6.g_2) first;
                // second maps a key to an Integer count, and each pair is recorded with reason
                // INVALID_PAYLOD, with the count widened to long.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) second).entrySet()) {
                    o6.c_2 store = uploader.i;
                    long count = ((Integer) entry.getValue()).intValue();
                    String key = (String) entry.getKey();
                    ((o6.i) store).n(count, k6.c_2.INVALID_PAYLOD, key);
                }
                return null;
            }
        }
    }

    @Override
    public p2.n_2[] g() {
        g2.q factory = (g2.q) first;
        l1.u_2 format = (l1.u_2) second;
        // Returns a one-element array: an m3.i built from factory.c when it supports the format,
        // otherwise an l3.a_2 built from the format.
        return new p2.n_2[]{factory.c.supportsFormat(format) ? new m3.i(factory.c.create(format), null)
                : new l3.a_2(format)};
    }

    @Override
    public JSONObject get() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        switch (kind) {
            case 1: {
                MainActivity activity = (MainActivity) first;
                Object[] values = new Object[2];
                values[0] = "email";
                EditText emailInput = (EditText) second;
                ApiClient client = activity.apiClient;
                // The email is trimmed, so surrounding spaces typed into the field are not sent.
                values[1] = emailInput.getText().toString().trim();
                return client.authenticate("password/forgot", BerryUtils.jsonOf(values));
            }
            default: {
                SearchTextWatcher watcher = (SearchTextWatcher) first;
                CharSequence query = (CharSequence) second;
                // The query is trimmed before it is encoded, and the page size is fixed at 24
                // results.
                return watcher.activity.apiClient.getRequest("animes?q=" + ApiClient.encodeParam(query.toString().trim()) + "&take=24");
            }
        }
    }

    /**
     * Kind 3 resolves each stream, manifest, subtitle and font request before it is opened. Requests
     * to the stream's own site carry the stream context token; requests to any other site lose the
     * context and credential headers.
     */
    @Override
    public DataRequest resolveRequest(DataRequest request) {
        String streamUrl = (String) first;
        String streamContextToken = (String) second;
        // A new map is filled from the request headers, so changes here leave request.headers
        // untouched, and insertion order is kept.
        LinkedHashMap<String, String> headers = new LinkedHashMap<>(request.headers);
        if (BerryUtils.isSameSite(request.uri.toString(), streamUrl)) {
            // With an empty token no header is added, and any x-berry-context header already on
            // the request is left as is.
            if (!streamContextToken.isEmpty()) {
                headers.put("x-berry-context", streamContextToken);
            }
        } else {
            headers.keySet().removeIf(new HeaderPredicate(1));
        }
        // The uri, method and body of the original request are carried over unchanged.
        return new DataRequest(request.uri, headers, request.method, request.body);
    }

    @Override
    public int h(Object value) {
        Context context = (Context) first;
        l1.u_2 format = (l1.u_2) second;
        d2.r_2 info = (d2.r_2) value;
        String mimeType = info.b;
        // Returns 0 at once unless info's mime type matches format.p or the alternative from
        // d2.b0_2.c, so the two later checks run only on a match.
        if (!mimeType.equals(format.p) && !mimeType.equals(d2.b0_2.c(format))) {
            return 0;
        }
        // Scores 1 only when both checks pass, and 0 otherwise.
        if (info.c(context, format, false) && info.d(format)) {
            return 1;
        }
        return 0;
    }

    @Override
    public void i(Object value, l1.s_2 callback) {
        v1.g_2 owner = (v1.g_2) first;
        l1.a1_2 item = (l1.a1_2) second;
        v1.b_2 target = (v1.b_2) value;
        // The callback is wrapped together with owner.s before being passed to target.k.
        b5.l_2 wrapped = new b5.l_2(callback, owner.s);
        ((v1.j_2) target).k(item, wrapped);
    }

    @Override
    public Object j(a9.w_2 container) {
        switch (kind) {
            case 16: {
                String name = (String) first;
                w3.a_2 extractor = (w3.a_2) second;
                Context context = (Context) container.b(Context.class);
                String value;
                // extractor.o selects the attribute: 7 is the target SDK, 8 is the minimum SDK, 9
                // is the device type, and any other value is the installer package passed through
                // FirebaseCommonRegistrar.a. An unavailable value becomes an empty string.
                switch (extractor.o) {
                    case 7: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            value = String.valueOf(applicationInfo.targetSdkVersion);
                            break;
                        }
                        value = "";
                        break;
                    }
                    case 8: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            value = String.valueOf(applicationInfo.minSdkVersion);
                            break;
                        }
                        value = "";
                        break;
                    }
                    // The features are tested in the order tv, watch, auto, embedded, and the
                    // first match wins, so a device that reports two of them gets the earlier one.
                    case 9:
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            value = "tv";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            value = "watch";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            value = "auto";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            value = "embedded";
                            break;
                        }
                        value = "";
                        break;
                    default: {
                        String installerPackageName = context.getPackageManager()
                                .getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null) {
                            value = FirebaseCommonRegistrar.a(installerPackageName);
                            break;
                        }
                        value = "";
                        break;
                    }
                }
                return new u9.a_2(name, value);
            }
            default: {
                String sectionName = (String) first;
                a9.c_2 component = (a9.c_2) second;
                // The trace section named by first is closed in finally, so it stays balanced even
                // when the component's factory throws.
                try {
                    Trace.beginSection(sectionName);
                    return component.f.j(container);
                } finally {
                    Trace.endSection();
                }
            }
        }
    }

    @Override
    public void k(m7.n_2 task) {
        ((s9.g_2) first).a((Intent) second);
    }

    @Override
    public JSONObject run() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // Cancels a subscription: its subscriptionId is sent as id together with confirm set to
        // true through the activity's session client.
        FlyghtActivity activity = (FlyghtActivity) first;
        Object[] values = new Object[4];
        values[0] = "id";
        JSONObject subscription = (JSONObject) second;
        ApiClient client = activity.sessionHelper;
        values[1] = BerryUtils.optString("subscriptionId", subscription);
        values[2] = "confirm";
        values[3] = Boolean.TRUE;
        return client.selectProfile("flyght?action=cancel", BerryUtils.jsonOf(values));
    }

    /**
     * Fixes kind to 13 so e() takes its default branch.
     */
    public CallbackDispatcher(Executor executor, na.a_2 block) {
        kind = 13;
        first = executor;
        second = (oa.j_2) block;
    }

    @Override
    public void b() {
        d2.v_2 owner = (d2.v_2) first;
        b5.u_2 input = (b5.u_2) second;
        // Replaces whatever owner.S held with the result of owner.q for this input.
        owner.S.set(owner.q(input, owner.M, 0));
    }
}
