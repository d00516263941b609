/*
 * Bundles unrelated helpers into one class whose behaviour is chosen by the constructor: each
 * constructor fixes `kind` and fills the three untyped slots, and the methods then cast those
 * slots to whatever that variant stored. Variants include a trimmed line reader with a pushback
 * queue, an encrypted session store backed by shared preferences and an Android Keystore AES key,
 * a styled-attribute reader, upload-job scheduling, image orientation and type probing over a
 * buffer or file descriptor, subtitle cue lookup by time, closed-caption and timed-metadata track
 * output, and URL template expansion. A method works only on an instance built for its variant; on
 * any other the slot casts throw ClassCastException. Only `d`, `j` and `m` branch on `kind`: value
 * 12 means a byte buffer in `first`, and any other value means a file descriptor wrapper in
 * `third`.
 */
package app.core;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;
import android.os.PersistableBundle;
import android.security.keystore.KeyGenParameterSpec;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.garratec.android.BerryUtils;
import com.bumptech.glide.load.ImageHeaderParser;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.zip.Adler32;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import l1.q0_2;

import o1.m0_2;
import o1.n0_2;

import org.json.JSONObject;

/**
 * Multi-purpose holder whose behaviour depends on {@code kind}; the three slots keep the state of each variant.
 */
public final class ServiceHelper implements q5.w_2, m7.c_2, m3.e_2, w3.a0_2, z3.e_2 {
    public static ServiceHelper instance;
    /**
     * Set once per constructor; `d`, `j` and `m` test it only against 12, and the other
     * constructors fix values such as 0, 2, 3, 10, 13, 17, 19, 20 and 21.
     */
    public final int kind;
    public Object first;
    public Object second;
    public Object third;

    /**
     * Leaves all three slots null, so the caller must fill the slots the chosen methods will cast.
     */
    public ServiceHelper(int kind) {
        this.kind = kind;
    }

    /**
     * Returns the same keystore-held AES key on every call once it exists: the alias is checked
     * first and a key is generated only when it is missing, so encrypted sessions stay readable
     * across restarts.
     */
    public static SecretKey getOrCreateSessionKey() throws IOException, InvalidAlgorithmParameterException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // A keystore must be loaded before any alias query; the Android Keystore takes no input
        // stream or password.
        keyStore.load(null);
        if (!keyStore.containsAlias("berry.android.session.v1")) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // Purpose 3 combines encrypt and decrypt; GCM with no padding must match the
            // "AES/GCM/NoPadding" transformation used by `loadSession` and `saveSession`, or
            // cipher init fails.
            keyGenerator.init(new KeyGenParameterSpec.Builder("berry.android.session.v1", 3).setBlockModes("GCM")
                    .setEncryptionPaddings("NoPadding").build());
            keyGenerator.generateKey();
        }
        return (SecretKey) keyStore.getKey("berry.android.session.v1", null);
    }

    /**
     * Wraps the styled attributes as a kind-10 instance; the caller must call `recycleAttributes`
     * once it has read the values it needs.
     */
    public static ServiceHelper obtainStyledAttributes(Context context, AttributeSet set, int[] attrs,
            int defStyleAttr) {
        return new ServiceHelper(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    private final void noOpFirst() {}

    private final void noOpSecond() {}

    /** Pending lines are returned before the reader is consulted; blank lines are skipped. */
    public boolean hasNextLine() throws IOException {
        ArrayDeque pending = (ArrayDeque) second;
        if (third == null) {
            if (!pending.isEmpty()) {
                String line = (String) pending.poll();
                line.getClass();
                third = line;
                return true;
            }
            String line;
            do {
                String read = ((BufferedReader) first).readLine();
                // On end of input `third` stays null, so a later call asks the reader again
                // instead of returning stale text.
                third = read;
                if (read == null) {
                    return false;
                }
                line = read.trim();
                third = line;
            } while (line.isEmpty());
        }
        return true;
    }

    /**
     * Clearing the lookahead is what advances the sequence; without it the same line would be
     * returned forever.
     */
    public String nextLine() throws IOException {
        if (!hasNextLine()) {
            throw new NoSuchElementException();
        }
        String line = (String) third;
        third = null;
        return line;
    }

    /**
     * The view takes no layout space after any error.
     */
    public void hideOnError(Throwable error) {
        ((View) first).setVisibility(View.GONE);
    }

    /** The second slot caches the last encrypted value, the third its decrypted JSON. */
    public synchronized JSONObject loadSession() {
        // An empty string means no session was ever saved or it was cleared; both give a fresh
        // empty object.
        String stored = ((SharedPreferences) first).getString("encrypted", "");
        if (stored.isEmpty()) {
            return new JSONObject();
        }
        try {
            // The cache is hit only when the stored ciphertext exactly equals the last one
            // decrypted or written, which skips a keystore round trip; a new object is parsed each
            // time so callers can't change the cached text.
            if (stored.equals(second)) {
                return new JSONObject((String) third);
            }
            // Stored text is "base64(iv):base64(ciphertext)" with the NO_WRAP flag (2); limit 2
            // splits only at the first colon.
            String[] parts = stored.split(":", 2);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The 128-bit tag length must equal the one used at encryption; a tampered value or a
            // replaced key fails in `doFinal`.
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateSessionKey(), new GCMParameterSpec(128, Base64.decode(parts[0], 2)));
            String json = new String(cipher.doFinal(Base64.decode(parts[1], 2)), StandardCharsets.UTF_8);
            JSONObject session = new JSONObject(json);
            second = stored;
            third = json;
            return session;
        } catch (Exception e) {
            // Any exception, including a missing colon or bad base64, wipes the stored session so
            // the unreadable value is not retried on every load.
            clearSession();
            return new JSONObject();
        }
    }

    /**
     * Recycling hands the array back to the system; no getter on this instance may run afterwards.
     */
    public void recycleAttributes() {
        ((TypedArray) second).recycle();
    }

    /**
     * Synchronized with `loadSession` and `clearSession`, so the stored value and the two cache
     * slots change together.
     */
    public synchronized void saveSession(JSONObject session) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // Both tokens must be present and non-empty, otherwise nothing is written and
        // IllegalArgumentException is thrown.
        if (BerryUtils.optString("accessToken", session).isEmpty()
                || BerryUtils.optString("refreshToken", session).isEmpty()) {
            throw new IllegalArgumentException("Sessao invalida.");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // No IV is passed, so the keystore generates a fresh random one for each save, read back
        // with `getIV` and stored beside the ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSessionKey());
        String encrypted = Base64.encodeToString(cipher.getIV(), 2) + ":"
                + Base64.encodeToString(cipher.doFinal(session.toString().getBytes(StandardCharsets.UTF_8)), 2);
        // `commit` writes synchronously and reports failure; the cache slots are updated only
        // after a successful write, so a failed save leaves the previous cache as it was.
        if (!((SharedPreferences) first).edit().putString("encrypted", encrypted).commit()) {
            throw new IllegalStateException("Nao foi possivel guardar a sessao.");
        }
        second = encrypted;
        third = session.toString();
    }

    /**
     * Derives a stable job id from the transport context, optionally skips scheduling when an
     * equal or later attempt is already pending, reads the backend's next request time, and
     * schedules a job for the runtime service with the delay and device constraints configured for
     * the priority.
     */
    public void scheduleUpload(h6.i transportContext, int attemptNumber, boolean force) {
        n6.a_2 config = (n6.a_2) third;
        Context context = (Context) first;
        ComponentName serviceComponent = new ComponentName(context, JobInfoSchedulerService.class);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        // Package name, backend name, the 4-byte big-endian priority value and any extras are
        // hashed in that order, so one context always maps to the same id and a new schedule
        // replaces the pending job.
        Adler32 checksum = new Adler32();
        checksum.update(context.getPackageName().getBytes(Charset.forName("UTF-8")));
        String backendName = transportContext.a;
        checksum.update(backendName.getBytes(Charset.forName("UTF-8")));
        ByteBuffer buffer = ByteBuffer.allocate(4);
        e6.d_2 priority = transportContext.c;
        checksum.update(buffer.putInt(r6.a_2.a(priority)).array());
        byte[] extras = transportContext.b;
        if (extras != null) {
            checksum.update(extras);
        }
        // Adler32 gives an unsigned 32-bit value in a long; the int cast keeps the bits, so the id
        // may be negative.
        int jobId = (int) checksum.getValue();
        if (!force) {
            // Only the first pending job with the same id is compared.
            Iterator<JobInfo> iterator = jobScheduler.getAllPendingJobs().iterator();
            while (iterator.hasNext()) {
                JobInfo job = iterator.next();
                // `getInt` returns 0 when the key is missing, so a job without the extra counts as
                // attempt 0.
                int scheduledAttempt = job.getExtras().getInt("attemptNumber");
                if (job.getId() == jobId) {
                    // Example: a pending attempt 2 blocks a request for attempt 2 or 1 but not for
                    // attempt 3.
                    if (scheduledAttempt >= attemptNumber) {
                        a.a_2.j("JobInfoScheduler", "Upload for context %s is already scheduled. Returning...",
                                transportContext);
                        return;
                    }
                    break;
                }
            }
        }
        // Backend name and priority are bound as query arguments; with no matching row the next
        // request time falls back to 0.
        Cursor cursor = ((o6.i) second).a()
                .rawQuery("SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
                new String[]{backendName, String.valueOf(r6.a_2.a(priority))});
        Long nextRequestMs;
        try {
            if (cursor.moveToNext()) {
                nextRequestMs = cursor.getLong(0);
            } else {
                nextRequestMs = 0L;
            }
        } finally {
            // Closed in `finally` so the cursor is released even when reading the column throws.
            cursor.close();
        }
        long nextRequestValue = nextRequestMs;
        JobInfo.Builder builder = new JobInfo.Builder(jobId, serviceComponent);
        builder.setMinimumLatency(config.a(priority, nextRequestValue, attemptNumber));
        Set flags = ((n6.b_2) config.b.get(priority)).c;
        // The unmetered flag outranks everything else; without it the job may run on any network.
        if (flags.contains(n6.d_2.NETWORK_UNMETERED)) {
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
        } else {
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        }
        if (flags.contains(n6.d_2.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true);
        }
        if (flags.contains(n6.d_2.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true);
        }
        PersistableBundle bundle = new PersistableBundle();
        bundle.putInt("attemptNumber", attemptNumber);
        bundle.putString("backendName", backendName);
        bundle.putInt("priority", r6.a_2.a(priority));
        if (extras != null) {
            // Extras go in as base64 with the DEFAULT flag, since a persistable bundle cannot hold
            // a byte array.
            bundle.putString("extras", Base64.encodeToString(extras, 0));
        }
        builder.setExtras(bundle);
        // The delay is computed a second time here for the log; the result only feeds the message.
        Object[] logArgs = {transportContext, jobId, config.a(priority, nextRequestValue, attemptNumber),
                nextRequestMs, attemptNumber};
        String tag = "TRuntime.".concat("JobInfoScheduler");
        // Level 3 is DEBUG, so the format string is only built when that tag is loggable.
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, String.format("Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
                    logArgs));
        }
        jobScheduler.schedule(builder.build());
    }

    @Override
    public int a(long timeUs) {
        // Works on the sorted copy of all cue start and end times built by the kind-17
        // constructor.
        long[] sortedTimes = (long[]) third;
        int index = n0_2.b(sortedTimes, timeUs, false);
        // An index equal to the array length would be out of bounds, so -1 is returned in its
        // place.
        if (index < sortedTimes.length) {
            return index;
        }
        return -1;
    }

    @Override
    public void b(m0_2 adjuster, p2.q extractorOutput, w3.e0_2 idGenerator) {
        // Must run before `c`, which reads the stored adjuster from `second` and the track output
        // from `third`.
        second = adjuster;
        idGenerator.a();
        idGenerator.b();
        // Opens a track of type 5 for the id taken from the generator and writes the format held
        // in `first` to it once.
        p2.k0_2 output = extractorOutput.track(idGenerator.d, 5);
        third = output;
        output.format((l1.u_2) first);
    }

    @Override
    public void c(o1.z_2 data) {
        ((m0_2) second).getClass();
        m0_2 adjuster = (m0_2) second;
        long sampleTimeUs;
        synchronized (adjuster) {
            long lastAdjusted = adjuster.c;
            // When the adjuster's `c` field holds -9223372036854775807 the time comes from `d()`,
            // otherwise it is `c` plus `b`; each read happens under the adjuster's lock.
            sampleTimeUs = lastAdjusted != -9223372036854775807L ? lastAdjusted + adjuster.b : adjuster.d();
        }
        long offsetUs;
        synchronized (adjuster) {
            offsetUs = adjuster.b;
        }
        // Nothing is written while either value is still -9223372036854775807, so data that
        // arrives early is dropped.
        if (sampleTimeUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            l1.u_2 format = (l1.u_2) first;
            // The format is rebuilt and re-sent only when the offset differs from the one last
            // written, and the new format replaces `first` so the next comparison uses it.
            if (offsetUs != format.u) {
                l1.t_2 builder = format.a();
                builder.t = offsetUs;
                l1.u_2 updated = new l1.u_2(builder);
                first = updated;
                ((p2.k0_2) third).format(updated);
            }
            // All remaining bytes become one sample, written at the computed time with flag 1.
            int sampleSize = data.a();
            ((p2.k0_2) third).sampleData(data, sampleSize);
            ((p2.k0_2) third).sampleMetadata(sampleTimeUs, 1, sampleSize, 0, null);
        }
    }

    @Override
    public Bitmap d(BitmapFactory.Options options) {
        // Kind 12 decodes from the byte buffer in `first`; every other kind decodes from the file
        // descriptor held by the wrapper in `third`.
        switch (kind) {
            case 12:
                {
                    ByteBuffer buffer = c6.c_2.c((ByteBuffer) first);
                    return BitmapFactory.decodeStream(new c6.a_2(buffer), null, options);
                }
            default:
                return BitmapFactory.decodeFileDescriptor(((com.bumptech.glide.load.data.i) third).e().getFileDescriptor(),
                        null, options);
        }
    }

    @Override
    public long g(int index) {
        long[] sortedTimes = (long[]) third;
        // `index` must be at least 0 and below the number of stored times.
        com.bumptech.glide.c_2.g(index >= 0);
        com.bumptech.glide.c_2.g(index < sortedTimes.length);
        return sortedTimes[index];
    }

    @Override
    public void i() {
    }

    @Override
    public int j() throws IOException {
        switch (kind) {
            case 12:
                {
                    // Parsers are tried in list order and the first result other than -1 wins; -1
                    // is returned when the buffer is null, the list is empty or every parser
                    // answers -1.
                    List parsers = (List) second;
                    ByteBuffer buffer = c6.c_2.c((ByteBuffer) first);
                    k5.g_2 arrayPool = (k5.g_2) third;
                    int unknownOrientation = -1;
                    if (buffer != null) {
                        int size = parsers.size();
                        for (int index = 0; index < size; index++) {
                            h5.d_2 parser = (h5.d_2) parsers.get(index);
                            int orientation;
                            try {
                                orientation = parser.c(buffer, arrayPool);
                            } finally {
                                // Resetting the position in `finally` lets each parser read from
                                // the start, even after one threw.
                                buffer.position(0);
                            }
                            if (orientation != -1) {
                                return orientation;
                            }
                        }
                        return unknownOrientation;
                    }
                    return unknownOrientation;
                }
            default:
                {
                    // In this branch `first` holds the array pool, unlike kind 12 where it holds
                    // the buffer.
                    List parsers = (List) second;
                    com.bumptech.glide.load.data.i rewinder = (com.bumptech.glide.load.data.i) third;
                    k5.g_2 arrayPool = (k5.g_2) first;
                    int size = parsers.size();
                    int index = 0;
                    while (true) {
                        int orientation = -1;
                        if (index >= size) {
                            return orientation;
                        }
                        h5.d_2 parser = (h5.d_2) parsers.get(index);
                        q5.x_2 stream = null;
                        try {
                            // A new stream is opened on the descriptor for each parser.
                            stream = new q5.x_2(new FileInputStream(rewinder.e().getFileDescriptor()), arrayPool);
                            orientation = parser.b(stream, arrayPool);
                        } catch (Throwable error) {
                            // On any throwable the stream and the wrapper calls still run before
                            // rethrowing; the stream is null only if opening it failed.
                            if (stream != null) {
                                stream.c();
                            }
                            rewinder.e();
                            throw error;
                        }
                        stream.c();
                        rewinder.e();
                        if (orientation != -1) {
                            return orientation;
                        }
                        index++;
                    }
                }
        }
    }

    @Override
    public void k(m7.n_2 task) {
        // Runs when the task finishes: the key is removed from the owner's map under that map's
        // lock and the future is cancelled with interruption disallowed, so a running task is not
        // interrupted.
        s6.b_2 owner = (s6.b_2) first;
        String key = (String) second;
        Future future = (Future) third;
        synchronized (owner.a) {
            owner.a.remove(key);
        }
        future.cancel(false);
    }

    @Override
    public ImageHeaderParser.ImageType m() throws IOException {
        // Same split as `j`: the buffer variant delegates, the descriptor variant tries parsers in
        // order.
        switch (kind) {
            case 12:
                return b5.f_2.w((List) second, c6.c_2.c((ByteBuffer) first));
            default:
                {
                    List parsers = (List) second;
                    com.bumptech.glide.load.data.i rewinder = (com.bumptech.glide.load.data.i) third;
                    k5.g_2 arrayPool = (k5.g_2) first;
                    int size = parsers.size();
                    int index = 0;
                    while (true) {
                        ImageHeaderParser.ImageType type;
                        if (index >= size) {
                            type = ImageHeaderParser.ImageType.UNKNOWN;
                            return type;
                        }
                        h5.d_2 parser = (h5.d_2) parsers.get(index);
                        q5.x_2 stream = null;
                        try {
                            stream = new q5.x_2(new FileInputStream(rewinder.e().getFileDescriptor()), arrayPool);
                            type = parser.d(stream);
                        } catch (Throwable error) {
                            if (stream != null) {
                                stream.c();
                            }
                            rewinder.e();
                            throw error;
                        }
                        stream.c();
                        rewinder.e();
                        // Returns the first type other than UNKNOWN; UNKNOWN results when the list
                        // is empty or no parser recognises the header.
                        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                            return type;
                        }
                        index++;
                    }
                }
        }
    }

    /**
     * `literals` must hold one more entry than `identifiers`, since the trailing literal is
     * appended after the loop. Example: literals ["seg-", ".m4s"], identifiers [2], formats
     * ["%05d"], number 42 gives "seg-00042.m4s". Identifier 1 inserts the representation id
     * unformatted, while 2, 3 and 4 format number, bandwidth and time with that slot's format
     * string; any other identifier inserts nothing.
     */
    public String formatTemplate(String representationId, long number, int bandwidth, long time) {
        ArrayList literals = (ArrayList) first;
        ArrayList formats = (ArrayList) third;
        ArrayList identifiers = (ArrayList) second;
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < identifiers.size(); index++) {
            builder.append((String) literals.get(index));
            if (((Integer) identifiers.get(index)).intValue() == 1) {
                builder.append(representationId);
            } else if (((Integer) identifiers.get(index)).intValue() == 2) {
                // Locale.US keeps the digits ASCII whatever the device locale.
                builder.append(String.format(Locale.US, (String) formats.get(index), Long.valueOf(number)));
            } else if (((Integer) identifiers.get(index)).intValue() == 3) {
                builder.append(String.format(Locale.US, (String) formats.get(index), Integer.valueOf(bandwidth)));
            } else if (((Integer) identifiers.get(index)).intValue() == 4) {
                builder.append(String.format(Locale.US, (String) formats.get(index), Long.valueOf(time)));
            }
        }
        return builder.append((String) literals.get(identifiers.size())).toString();
    }

    @Override
    public List o(long timeUs) {
        // A cue is active when start <= time < end, so a cue ending exactly at `timeUs` is left
        // out.
        List cues = (List) first;
        ArrayList result = new ArrayList<>();
        ArrayList unpositioned = new ArrayList<>();
        for (int cueIndex = 0; cueIndex < cues.size(); cueIndex++) {
            long[] times = (long[]) second;
            int startIndex = cueIndex * 2;
            if (times[startIndex] <= timeUs && timeUs < times[startIndex + 1]) {
                v3.c_2 cueInfo = (v3.c_2) cues.get(cueIndex);
                n1.b_2 cue = cueInfo.a;
                // A cue whose `e` equals -Float.MAX_VALUE is held back and placed after the cues
                // that already have a value.
                if (cue.e == -3.4028235E38F) {
                    unpositioned.add(cueInfo);
                } else {
                    result.add(cue);
                }
            }
        }
        Collections.sort(unpositioned, new b2.f_2(14));
        for (int index = 0; index < unpositioned.size(); index++) {
            n1.a_2 cueBuilder = ((v3.c_2) unpositioned.get(index)).a.a();
            // After sorting, the held-back cues get `e` values -1, -2, -3 in order and `f` set to
            // 1; they are appended after the cues that were copied unchanged.
            cueBuilder.e = -1 - index;
            cueBuilder.f = 1;
            result.add(cueBuilder.a());
        }
        return result;
    }

    @Override
    public int q() {
        // For kind 17 this is twice the cue count, because each cue adds a start and an end time.
        return ((long[]) third).length;
    }

    public synchronized void clearSession() {
        // Emptying both cache slots keeps `loadSession` from returning the old JSON through the
        // cache.
        second = "";
        third = "";
        ((SharedPreferences) first).edit().remove("encrypted").commit();
    }

    public void onTimedMetadata(long timeUs, o1.z_2 data) {
        // At least 9 readable bytes are needed before the three header fields are read.
        if (data.a() >= 9) {
            int countryOrProvider = data.m();
            int userIdentifier = data.m();
            int userDataType = data.A();
            // Only data whose three header fields match these fixed values is passed to the
            // reader, positioned just after those fields; everything else is ignored.
            if (countryOrProvider == 434 && userIdentifier == 1195456820 && userDataType == 3) {
                ((jb.p) third).a(timeUs, data);
            }
        }
    }

    /**
     * Opens one type-3 track per closed-caption format in `first` and stores it at the same index
     * in `second`.
     */
    public void createCaptionTracks(p2.q extractorOutput, w3.e0_2 idGenerator) {
        p2.k0_2[] outputs = (p2.k0_2[]) second;
        for (int index = 0; index < outputs.length; index++) {
            idGenerator.a();
            idGenerator.b();
            p2.k0_2 output = extractorOutput.track(idGenerator.d, 3);
            l1.u_2 channelFormat = (l1.u_2) ((List) first).get(index);
            String mimeType = channelFormat.p;
            // Only the cea-608 and cea-708 MIME types pass this check.
            com.bumptech.glide.c_2.j("application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType),
                    "Invalid closed caption MIME type provided: %s", mimeType);
            l1.t_2 builder = new l1.t_2();
            idGenerator.b();
            builder.a = idGenerator.e;
            // Each track gets "video/mp2t" as its container type and copies the sample type and
            // other fields of its source format.
            builder.n = q0_2.p("video/mp2t");
            builder.o = q0_2.p(mimeType);
            builder.e = channelFormat.e;
            builder.d = channelFormat.d;
            builder.O = channelFormat.P;
            builder.r = channelFormat.s;
            a2.z_2.v(builder, output);
            outputs[index] = output;
        }
    }

    /**
     * A referenced resource goes through the helper lookup; an inline value, a resource id of 0 or
     * a null lookup result fall back to the attributes' own `getColorStateList`.
     */
    public ColorStateList getColorStateList(int index) {
        TypedArray attributes = (TypedArray) second;
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList list = e0.e_2.c((Context) first, resourceId);
                if (list != null) {
                    return list;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    /**
     * Resolves a referenced drawable through the helper and uses the attributes' own `getDrawable`
     * when there is no value or the id is 0.
     */
    public Drawable getDrawable(int index) {
        TypedArray attributes = (TypedArray) second;
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                return nb.l_2.h((Context) first, resourceId);
            }
        }
        return attributes.getDrawable(index);
    }

    /**
     * Returns null when the attribute has no resource reference; the lookup runs under the
     * drawable manager's lock.
     */
    public Drawable getDrawableIfKnown(int index) {
        if (((TypedArray) second).hasValue(index)) {
            int resourceId = ((TypedArray) second).getResourceId(index, 0);
            if (resourceId != 0) {
                m.s_2 drawableManager = m.s_2.a();
                Context context = (Context) first;
                Drawable drawable;
                synchronized (drawableManager) {
                    drawable = drawableManager.a.d(context, resourceId, true);
                }
                return drawable;
            }
        }
        return null;
    }

    public Typeface getFont(int index, int style, m.q0_2 fontCallback) {
        // Returns null when the attribute has no font resource or the context is restricted.
        int resourceId = ((TypedArray) second).getResourceId(index, 0);
        if (resourceId != 0) {
            if (third == null) {
                // One TypedValue is created on first use and reused by later calls as scratch
                // space.
                third = new TypedValue();
            }
            Context context = (Context) first;
            TypedValue typedValue = (TypedValue) third;
            if (!context.isRestricted()) {
                return f0.n_2.a(context, resourceId, typedValue, style, fontCallback, true, false);
            }
        }
        return null;
    }

    /**
     * Also the only way to build a kind-12 instance, which needs a byte buffer in `first` and the
     * parser list in `second`.
     */
    public ServiceHelper(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public ServiceHelper(Set scopes, String account, String packageName) {
        kind = 21;
        // A null scope set becomes empty, and `first` ends up as an unmodifiable copy of the
        // scopes.
        Set requiredScopes = scopes == null ? Collections.EMPTY_SET : Collections.unmodifiableSet(scopes);
        Map optionalApis = Collections.EMPTY_MAP;
        second = packageName;
        third = j7.a_2.a;
        HashSet allScopes = new HashSet<>(requiredScopes);
        Iterator iterator = optionalApis.values().iterator();
        if (iterator.hasNext()) {
            throw a2.z_2.f(iterator);
        }
        first = Collections.unmodifiableSet(allScopes);
    }

    public ServiceHelper(Context context) {
        kind = 3;
        second = "";
        third = "";
        // Mode 0 keeps the preferences file private to the app; empty cache slots force the first
        // `loadSession` to decrypt.
        first = context.getSharedPreferences("berry_session", 0);
    }

    /**
     * `second` interleaves each cue's start and end in cue order for `o`, while `third` is a
     * sorted copy for the index-based methods. Example: cues (0,5) and (2,3) give [0,5,2,3] and
     * [0,2,3,5].
     */
    public ServiceHelper(ArrayList cues) {
        kind = 17;
        first = Collections.unmodifiableList(new ArrayList<>(cues));
        second = new long[cues.size() * 2];
        for (int index = 0; index < cues.size(); index++) {
            v3.c_2 cueInfo = (v3.c_2) cues.get(index);
            int startIndex = index * 2;
            long[] times = (long[]) second;
            times[startIndex] = cueInfo.b;
            times[startIndex + 1] = cueInfo.c;
        }
        long[] times = (long[]) second;
        long[] sortedTimes = Arrays.copyOf(times, times.length);
        third = sortedTimes;
        Arrays.sort(sortedTimes);
    }

    /**
     * The output array starts empty and is filled by `createCaptionTracks`; the reader is created
     * with a callback bound to this instance and stored in `third` for `onTimedMetadata`.
     */
    public ServiceHelper(List closedCaptionFormats) {
        kind = 20;
        first = closedCaptionFormats;
        second = new p2.k0_2[closedCaptionFormats.size()];
        jb.p reader = new jb.p(new v1.d_2(5, this));
        third = reader;
        reader.l(3);
    }

    /**
     * Builds the format that `b` writes to its track: container "video/mp2t" with the given sample
     * MIME type.
     */
    public ServiceHelper(String mimeType) {
        kind = 19;
        l1.t_2 builder = new l1.t_2();
        builder.n = q0_2.p("video/mp2t");
        builder.o = q0_2.p(mimeType);
        first = new l1.u_2(builder);
    }

    public ServiceHelper(Context context, TypedArray attributes) {
        kind = 10;
        first = context;
        second = attributes;
    }

    /**
     * The descriptor is wrapped once here and reused for every parser attempt in `j`, `m` and `d`.
     */
    public ServiceHelper(ParcelFileDescriptor descriptor, ArrayList parsers, k5.g_2 arrayPool) {
        kind = 13;
        c6.h.c(arrayPool, "Argument must not be null");
        first = arrayPool;
        c6.h.c(parsers, "Argument must not be null");
        second = parsers;
        third = new com.bumptech.glide.load.data.i(descriptor);
    }

    public ServiceHelper(ViewHost host, View view, ViewGroup parent) {
        kind = 0;
        third = host;
        first = view;
        second = parent;
    }

    /**
     * `third` starts null, so the first `hasNextLine` serves queued lines before reading from the
     * reader.
     */
    public ServiceHelper(ArrayDeque pendingLines, BufferedReader reader) {
        kind = 2;
        second = pendingLines;
        first = reader;
    }
}
