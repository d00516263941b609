/*
 * Adapts one object to several callback interfaces, with payload holding the state each callback
 * works on. e sends a gzip-compressed JSON POST and turns the HTTP outcome into a c2.f_2 of
 * status, redirect URL and wait time. h builds one j2.g_2 per track of a group, while accept and l
 * forward to the payload. f runs one of two SQLite maintenance jobs chosen by kind, each inside
 * its own transaction.
 */
package app.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import l1.h1_2;

import q8.i0_2;
import q8.k0_2;
import q8.t1_2;

// One class carrying several callbacks; kind selects which behaviour runs.
public final class CallbackAdapter
	implements q1.g_2,
    j2.l_2,
    o1.h,
    p6.b_2 {
    /**
     * kind picks the branch in f(). Every other method ignores it and casts payload
     * directly, so payload must match the type the called method expects.
     */
    public final int kind;
    public final Object payload;

    /**
     * Casts payload to the i0_2 builder and adds obj with c, the same call h uses to append
     * tracks.
     */
    @Override
    public void accept(Object obj) {
        ((i0_2) this.payload).c((m3.a_2) obj);
    }

    /**
     * Returns (status, redirect URL, wait millis) as follows. It gives 500 or 400 with no URL when
     * the body cannot be sent, and the Location URL on 301, 302 or 307. Any other non-200 code is
     * returned alone, and on 200 the wait is read from the response body.
     */
    public c2.f_2 e(b5.m_2 request) throws IOException {
        f6.b_2 backend = (f6.b_2) this.payload;
        URL url = (URL) request.p_2;
        String requestTag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(requestTag, 4)) {
            Log.i(requestTag, String.format("Making request to: %s", url));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.g);
        connection.setDoOutput(true);
        // Redirects are not followed by the connection, so they reach the Location branch below,
        // which hands the new URL back to the caller.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.r;
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Leaving this block closes the gzip stream, which writes its trailer, so the body is
        // complete before getResponseCode is read.
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream stream = new GZIPOutputStream(outputStream)) {
            g.n0_2 encoderHolder = backend.a_3;
            g6.i body = (g6.i) request.q;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
            h9.d_2 encoder = (h9.d_2) encoderHolder.p;
            h9.e_2 jsonWriter = new h9.e_2(writer, encoder.a, encoder.b, encoder.c, encoder.d);
            jsonWriter.f(body);
            jsonWriter.h();
            // The BufferedWriter is never closed, so this flush is what pushes its buffered text
            // into the gzip stream before that stream closes.
            jsonWriter.b.flush();
        } catch (ConnectException | UnknownHostException exception) {
            a.a_2.m("CctTransportBackend", "Couldn't open connection, returning with 500", exception);
            return new c2.f_2(500, null, 0L);
        } catch (f9.b_2 | IOException exception) {
            a.a_2.m("CctTransportBackend", "Couldn't encode request, returning with 400", exception);
            return new c2.f_2(400, null, 0L);
        }
        int responseCode = connection.getResponseCode();
        String statusTag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        }
        a.a_2.j("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        a.a_2.j("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        // For example, 307 goes to the Location branch, 404 returns (404, null, 0), and only 200
        // reads a body.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new c2.f_2(responseCode, null, 0L);
            }
            // The body is gunzipped only when the response says Content-Encoding gzip; otherwise
            // it is parsed as sent.
            try (InputStream inputStream = connection.getInputStream();
                 InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                         ? new GZIPInputStream(inputStream)
                         : inputStream) {
                long nextRequestWaitMillis = g6.n_2.a(new BufferedReader(new InputStreamReader(stream))).a;
                return new c2.f_2(responseCode, null, nextRequestWaitMillis);
            }
        }
        String location = connection.getHeaderField("Location");
        return new c2.f_2(responseCode, new URL(location), 0L);
    }

    @Override
    public final t1_2 h(int rendererIndex, h1_2 group, int[] support) {
        // support is indexed by track, so it needs at least group.a entries or the loop throws
        // ArrayIndexOutOfBoundsException.
        j2.j_2 parameters = (j2.j_2)this.payload;
        i0_2 builder = k0_2.i();
        for (int trackIndex = 0; trackIndex < group.a; trackIndex++) {
            builder.c(new j2.g_2(rendererIndex, group, trackIndex, parameters, support[trackIndex]));
        }
        return builder.f();
    }

    @Override
    public final Object f() {
        // Kinds other than 12 and 13 fall through and return null.
        switch (this.kind) {
        	case 12: {
                o6.i store = (o6.i)this.payload;
                // The cutoff is p.g() minus r.d; with 100000 and 40000 it is 60000, so events
                // stamped before 60000 are counted and deleted.
                long cutoff = store.p.g() - store.r.d;
                SQLiteDatabase database = store.a();
                database.beginTransaction();
                try {
                    String[] args = new String[]{String.valueOf(cutoff)};
                    // Counting per transport_name before deleting lets store.n record how many
                    // events each transport loses as MESSAGE_TOO_OLD, and the transaction keeps
                    // the count and the delete on the same rows.
                    Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
                    try {
                        while (cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String transportName = cursor.getString(1);
                            store.n(count, k6.c_2.MESSAGE_TOO_OLD, transportName);
                        }
                    }
                    finally {
                        cursor.close();
                    }
                    // Uses the same args as the query; the deleted row count is returned boxed as
                    // the result.
                    int deleted = database.delete("events", "timestamp_ms < ?", args);
                    database.setTransactionSuccessful();
                    return deleted;
                }
                finally {
                    database.endTransaction();
                }
            }
            case 13: {
                o6.i store = (o6.i)((n6.g_2)this.payload).i;
                SQLiteDatabase database = store.a();
                database.beginTransaction();
                try {
                    // Both statements run in one transaction, so the dropped-event rows are
                    // cleared and the upload time is stamped with store.p.g() together or not at
                    // all.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.p.g()).execute();
                    database.setTransactionSuccessful();
                    return null;
                }
                finally {
                    database.endTransaction();
                }
            }
        }
        return null;
    }

    @Override
    public final q1.h l() {
        // Forwards to the q1.g_2 held in the payload's o field.
        return ((q1.g_2)((u9.c_2)this.payload).o).l();
    }

    public CallbackAdapter(int n, Object object) {
        this.kind = n;
        this.payload = object;
    }

}
