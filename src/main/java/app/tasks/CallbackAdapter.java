package app.tasks;

import android.content.Context;
import android.content.Intent;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import l1.h1_2;
import l1.l1_2;
import l1.n0_2;
import l1.p0_2;
import l1.y0;

import q8.i0_2;
import q8.i1_2;
import q8.k0_2;
import q8.n1_2;
import q8.t1_2;

import s9.b0_2;

// One class carrying several callbacks; kind selects which behaviour runs.
public final class CallbackAdapter
	implements q1.g_2,
    p2.r_2,
    j2.l_2,
    p8.j_2,
    o1.h,
    p6.b_2,
    i1_2,
    m7.c_2,
    h4.b_2,
    o1.q,
    p2.f_2 {
    /**
     * kind picks the branch in a(), f() and k(). Every other method ignores it and casts payload
     * directly, so payload must match the type the called method expects.
     */
    public final int kind;
    public final Object payload;

	@Override
	public final void a(Object listener) {
		// Kinds 21 to 25 each forward a typed payload. Any other kind treats payload as a List of
		// cues.
		switch (this.kind) {
			case 21: {
				n0_2 metadata = (n0_2) this.payload;
				((y0) listener).onMediaMetadataChanged(metadata);
				return;
			}
			case 22: {
				l1_2 parameters = (l1_2) this.payload;
				((y0) listener).onTrackSelectionParametersChanged(parameters);
				return;
			}
			case 23: {
				n1.c_2 cueGroup = (n1.c_2) this.payload;
				((y0) listener).onCues(cueGroup);
				return;
			}
			case 24: {
				u1.u_2 state = (u1.u_2) this.payload;
				((y0) listener).onMediaMetadataChanged(state.o.f0);
				return;
			}
			case 25: {
				p0_2 metadata = (p0_2) this.payload;
				((y0) listener).onMetadata(metadata);
				return;
			}
			default: {
				List cues = (List) this.payload;
				((y0) listener).onCues(cues);
				return;
			}
		}
	}

    @Override
    public void accept(Object obj) {
        ((i0_2) this.payload).c((m3.a_2) obj);
    }

    @Override
    public Object apply(Object obj) {
        j3.r_2 parameters = (j3.r_2)this.payload;
        j3.x_2 format = (j3.x_2)obj;
        if (format == null) {
            // Throws if payload is null, even when there is no format to filter.
            parameters.getClass();
            return null;
        } else {
            // A format is dropped (null) only when bit 1024 of parameters.b is set and o1.e_2.e
            // accepts format.g. Otherwise it passes through unchanged.
            return (parameters.b & 1024) != 0 && o1.e_2.e(format.g) ? null : format;
        }
    }

    @Override
    public final h4.c_2 d(h4.a_2 configuration) {
        Context context = (Context)this.payload;
        String str = (String)configuration.d;
        d4.t_2 callback = (d4.t_2)configuration.e;
        oa.i.e(callback, "callback");
        // Null and empty names are rejected before i4.h is built.
        if (str == null || str.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new i4.h(context, str, callback, true, true);
    }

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
        // Redirects are not followed here. 301, 302 and 307 come back below with their Location so
        // the caller decides.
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
        // Resources close in reverse order, so the gzip stream writes its trailer before the
        // connection stream closes.
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream stream = new GZIPOutputStream(outputStream)) {
            g.n0_2 encoderHolder = backend.a_3;
            g6.i body = (g6.i) request.q;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
            h9.d_2 encoder = (h9.d_2) encoderHolder.p;
            h9.e_2 jsonWriter = new h9.e_2(writer, encoder.a, encoder.b, encoder.c, encoder.d);
            jsonWriter.f(body);
            jsonWriter.h();
            jsonWriter.b.flush();
        } catch (ConnectException | UnknownHostException exception) {
            a.a_2.m("CctTransportBackend", "Couldn't open connection, returning with 500", exception);
            return new c2.f_2(500, null, 0L);
        } catch (f9.b_2 | IOException exception) {
            a.a_2.m("CctTransportBackend", "Couldn't encode request, returning with 400", exception);
            return new c2.f_2(400, null, 0L);
        }
        // Failures from here on are not caught and propagate as IOException.
        int responseCode = connection.getResponseCode();
        String statusTag = "TRuntime.".concat("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        }
        a.a_2.j("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        a.a_2.j("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            // Any other non-200 status is returned with no wait time.
            if (responseCode != 200) {
                return new c2.f_2(responseCode, null, 0L);
            }
            // The body is decompressed only when the server labels it gzip.
            try (InputStream inputStream = connection.getInputStream();
                 InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                         ? new GZIPInputStream(inputStream)
                         : inputStream) {
                long nextRequestWaitMillis = g6.n_2.a(new BufferedReader(new InputStreamReader(stream))).a;
                return new c2.f_2(responseCode, null, nextRequestWaitMillis);
            }
        }
        // A missing Location header makes the URL constructor throw rather than return.
        String location = connection.getHeaderField("Location");
        return new c2.f_2(responseCode, new URL(location), 0L);
    }

    @Override
    public final p2.n_2[] g() {
        m3.k_2 factory = (m3.k_2)this.payload;
        return new p2.n_2[] { new h3.h(new h3.b_2(), 0, factory) };
    }

    @Override
    public final t1_2 h(int rendererIndex, h1_2 group, int[] support) {
        j2.j_2 parameters = (j2.j_2)this.payload;
        i0_2 builder = k0_2.i();
        // Builds one entry per track in group, so support needs at least group.a elements.
        for (int trackIndex = 0; trackIndex < group.a; trackIndex++) {
            builder.c(new j2.g_2(rendererIndex, group, trackIndex, parameters, support[trackIndex]));
        }
        return builder.f();
    }

    @Override
    public final Object n(Object object, Object obj) {
        n1_2 source = (n1_2)this.payload;
        List list = (List)obj;
        p8.s_2 transformer = source.t;
        return q8.s_2.w(list, new b5.e_2(13, transformer, object));
    }

    @Override
    public final Object f() {
        switch (this.kind) {
        	case 12: {
                o6.i store = (o6.i)this.payload;
                // Both the SELECT and the DELETE reuse args, so they use the same cutoff. Counting
                // and deleting share one transaction, so the recorded drops match the rows
                // removed.
                long cutoff = store.p.g() - store.r.d;
                SQLiteDatabase database = store.a();
                database.beginTransaction();
                try {
                    String[] args = new String[]{String.valueOf(cutoff)};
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
                    int deleted = database.delete("events", "timestamp_ms < ?", args);
                    database.setTransactionSuccessful();
                    // Returns the number of rows deleted.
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
                    // Clearing the dropped counters and stamping the upload time commit together
                    // or not at all.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.p.g()).execute();
                    database.setTransactionSuccessful();
                    return null;
                }
                finally {
                    database.endTransaction();
                }
            }
            case 11: {
                o6.i store = (o6.i)this.payload;
                int defaultValue = k6.a_2.e;
                b5.i metrics = new b5.i();
                metrics.a = null;
                metrics.b = new ArrayList<>();
                metrics.c = null;
                metrics.d = "";
                HashMap map = new HashMap<>();
                SQLiteDatabase database = store.a();
                database.beginTransaction();
                k6.a_2 result;
                try {
                    // The row handler fills map and metrics. The transaction wraps the read so it
                    // sees one consistent set of counters.
                    result = (k6.a_2) o6.i.z(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new com.garratec.android.TaskDispatcher(store, map, metrics, 8));
                    database.setTransactionSuccessful();
                }
                finally {
                    database.endTransaction();
                }
                return result;
            }
            default: {
            	b5.i holder = (b5.i)this.payload;
                // Each event the query returns is passed to K with 1 and false.
                for (h6.i event : (Iterable<h6.i>) ((o6.i)(o6.d_2)holder.b).h(new i2.c_2(25))) {
                	((z3.e_2)holder.c).K(event, 1, false);
                }
            }
        }
        return null;
    }

    @Override
    public final q1.h l() {
        return ((q1.g_2)((u9.c_2)this.payload).o).l();
    }

    @Override
    public final void k(m7.n_2 task) {
        switch (this.kind) {
            default: {
                ((ScheduledFuture)this.payload).cancel(false);
                return;
            }
            case 18: {
                ((b0_2)this.payload).b.c(null);
                return;
            }
            // Only kind 17 falls out of the switch to the Intent call. Kind 18 completes b with
            // null. Every other kind cancels the future without interrupting it.
            case 17: 
        }
        s9.z_2.b((Intent)this.payload);
    }

    @Override
    public final long j(long timeUs) {
        p2.t_2 streamInfo = (p2.t_2)this.payload;
        // Multiplies before dividing to keep sub-second precision. For example, timeUs 1,500,000
        // with e = 44,100 gives 66,150, which is then clamped to [0, j - 1].
        long sample = timeUs * streamInfo.e / 1000000L;
        long totalSamples = streamInfo.j;
        return o1.n0_2.k(sample, 0L, totalSamples - 1L);
    }

    public CallbackAdapter(int n, Object object) {
        this.kind = n;
        this.payload = object;
    }

}
