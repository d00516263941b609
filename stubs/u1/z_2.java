// Stand-in for media3's ExoPlayerImpl (shrunk name): a plain player that decodes nothing. It keeps its media
// source, goes through the states idle (1), buffering (2), ready (3) and ended (4), tells its listeners on the
// main looper, advances its position with SystemClock.uptimeMillis while playing, takes the duration and the
// offered tracks from the stream its source reads, and selects tracks by its parameters.
package u1;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class z_2 extends playback.PlayerBase
        implements androidx.media3.exoplayer.ExoPlayer, engine.PlayerEngine, playercore.MediaPlayerCore {
    public static final long TIME_UNSET = -9223372036854775807L;

    /** The player's listeners (ListenerSet). */
    public static final class Listeners extends CopyOnWriteArrayList<l1.y0> {
        /** add. */
        public void a(l1.y0 listener) {
            add(listener);
        }

        /** sendEvent (library-internal events): compile-only. */
        public void e(int eventFlag, Object event) {
        }
    }

    public final Listeners A = new Listeners();
    /** skipSilenceEnabled and the internal playback queue: library-internal, compile-only. */
    public boolean p0;
    public jb.p Q;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The source the playlist was set to; loaded by prepare. */
    protected source.PlayableSource mediaSource;
    private final Runnable endCheck = this::checkEnded;
    private int state = 1;
    private boolean playWhenReady;
    private boolean released;
    private long positionMs;
    private long anchorUptimeMs;
    private long durationMs = TIME_UNSET;
    private int loadGeneration;
    private media.PlaybackSettings settings = new media.PlaybackSettings(1f, 1f);
    private l1.l1_2 parameters = new tracks.TrackParamsBuilder().build();
    private List<l1.h1_2> offered = new ArrayList<>();
    private l1.n1_2 tracks = l1.n1_2.EMPTY;

    /** Current position in ms. */
    public long w() {
        long position = positionMs;
        if (isPlaying()) {
            position += (long) ((SystemClock.uptimeMillis() - anchorUptimeMs) * settings.a);
        }
        return durationMs == TIME_UNSET ? position : Math.min(position, durationMs);
    }

    /** Duration in ms, TIME_UNSET until the stream is read. */
    public long B() {
        return durationMs;
    }

    /** Playback state. */
    public int E() {
        return state;
    }

    @Override
    public boolean isPlaying() {
        // This ignores playback suppression, which also makes ExoPlayer's isPlaying false.
        return playWhenReady && state == 3 && !released;
    }

    public boolean isPlayRequested() {
        return playWhenReady;
    }

    /** verifyApplicationThread. */
    public void d0() {
    }

    @Override
    public void checkThread() {
        // d0 does nothing in this stub, unlike ExoPlayerImpl, which throws or logs a warning when
        // it is called off the application thread.
        d0();
    }

    /** updatePlayWhenReady(reason, playWhenReady). */
    public void a0(int reason, boolean play) {
        if (released || play == playWhenReady) return;
        boolean wasPlaying = isPlaying();
        positionMs = w();
        anchorUptimeMs = SystemClock.uptimeMillis();
        // Only the isPlaying change is sent here, while ExoPlayerImpl also tells listeners through
        // onPlayWhenReadyChanged.
        playWhenReady = play;
        playingChanged(wasPlaying);
    }

    @Override
    public void updatePlayState(int reason, boolean play) {
        a0(reason, play);
    }

    public void seekTo(long positionMs) {
        if (released) return;
        this.positionMs = Math.max(0, durationMs == TIME_UNSET ? positionMs : Math.min(positionMs, durationMs));
        anchorUptimeMs = SystemClock.uptimeMillis();
        if (state == 4 && this.positionMs < durationMs) setState(3);
        scheduleEnd();
    }

    /** Reads the source off the main thread; the answer comes back on the main looper. */
    public void prepare() {
        // Without a source the player stays idle, unlike ExoPlayerImpl, which goes to the ended
        // state when prepared with an empty playlist.
        if (released || mediaSource == null || state != 1) return;
        setState(2);
        int generation = ++loadGeneration;
        source.PlayableSource loading = mediaSource;
        Thread loader = new Thread(() -> {
            try {
                source.PlayableSource.Loaded loaded = loading.load();
                mainHandler.post(() -> loadFinished(generation, loaded, null));
            } catch (Exception error) {
                mainHandler.post(() -> loadFinished(generation, null, error));
            }
        }, "player-source");
        loader.setDaemon(true);
        loader.start();
    }

    private void loadFinished(int generation, source.PlayableSource.Loaded loaded, Exception error) {
        if (released || generation != loadGeneration) return;
        if (error != null) {
            setState(1);
            int code = error instanceof source.PlayableSource.LicenseException ? 6004
                    : error instanceof q1.w_2 ? 2004
                    : error instanceof java.io.IOException && !(error instanceof source.PlayableSource.MalformedException) ? 2001
                    : 3001;
            l1.t0_2 failure = new l1.t0_2("Source error", error, code);
            send(listener -> listener.onPlayerError(failure));
            return;
        }
        durationMs = loaded.durationMs;
        offered = loaded.groups;
        selectTracks();
        if (durationMs != TIME_UNSET && positionMs >= durationMs) positionMs = durationMs;
        setState(durationMs != TIME_UNSET && positionMs >= durationMs ? 4 : 3);
    }

    public void stop() {
        if (released) return;
        loadGeneration++;
        setState(1);
    }

    /** release. */
    public void O() {
        if (released) return;
        positionMs = w();
        released = true;
        loadGeneration++;
        mainHandler.removeCallbacks(endCheck);
        A.clear();
    }

    public void release() {
        O();
    }

    /** getTrackSelectionParameters. */
    public l1.l1_2 H() {
        return parameters;
    }

    /** setTrackSelectionParameters. */
    public void V(l1.l1_2 parameters) {
        // No onTrackSelectionParametersChanged is sent here, unlike ExoPlayerImpl.
        this.parameters = parameters;
        if (state == 3 || state == 4) selectTracks();
    }

    /** getCurrentTracks. */
    public l1.n1_2 z() {
        return tracks;
    }

    /** removeListener. */
    public void P(l1.y0 listener) {
        A.remove(listener);
    }

    /** getPlaybackParameters. */
    public media.PlaybackSettings D() {
        return settings;
    }

    @Override
    public media.PlaybackSettings getPlaybackSettings() {
        return settings;
    }

    @Override
    public void setPlaybackSettings(media.PlaybackSettings settings) {
        positionMs = w();
        anchorUptimeMs = SystemClock.uptimeMillis();
        // No onPlaybackParametersChanged is sent here, unlike ExoPlayerImpl.
        this.settings = settings;
        scheduleEnd();
    }

    private void setState(int newState) {
        if (state == newState) return;
        boolean wasPlaying = isPlaying();
        positionMs = w();
        anchorUptimeMs = SystemClock.uptimeMillis();
        state = newState;
        send(listener -> listener.onPlaybackStateChanged(newState));
        playingChanged(wasPlaying);
    }

    private void playingChanged(boolean wasPlaying) {
        boolean playing = isPlaying();
        if (playing != wasPlaying) send(listener -> listener.onIsPlayingChanged(playing));
        scheduleEnd();
    }

    private void scheduleEnd() {
        mainHandler.removeCallbacks(endCheck);
        if (!isPlaying() || durationMs == TIME_UNSET) return;
        long remaining = durationMs - w();
        mainHandler.postDelayed(endCheck, Math.max(0, (long) Math.ceil(remaining / settings.a)));
    }

    private void checkEnded() {
        if (isPlaying() && w() >= durationMs) {
            setState(4);
        } else {
            scheduleEnd();
        }
    }

    /** Tells every listener on the main looper. */
    private void send(Consumer<l1.y0> event) {
        mainHandler.post(() -> {
            if (released) return;
            for (l1.y0 listener : A) event.accept(listener);
        });
    }

    /** Selects by the parameters: disabled types play nothing, an override wins, else the preferred language. */
    private void selectTracks() {
        List<l1.m1_2> groups = new ArrayList<>();
        boolean[] autoDone = new boolean[4];
        for (l1.h1_2 group : offered) {
            int type = group.c;
            boolean[] supported = new boolean[group.a];
            // Every track is marked supported because no renderer is asked, unlike ExoPlayer,
            // which reports each track's support from its renderers.
            java.util.Arrays.fill(supported, true);
            boolean[] selected = new boolean[group.a];
            l1.i1_2 override = parameters.v.get(group);
            boolean typeOverridden = parameters.v.keySet().stream().anyMatch(g -> g.c == type);
            if (parameters.w.contains(type)) {
                // nothing plays
            } else if (override != null) {
                for (int index : override.b) if (index >= 0 && index < group.a) selected[index] = true;
            } else if (!typeOverridden && type >= 1 && type <= 3 && !autoDone[type]) {
                int index = autoIndex(group);
                if (index >= 0) {
                    selected[index] = true;
                    autoDone[type] = true;
                }
            }
            groups.add(new l1.m1_2(group, supported, selected));
        }
        if (!parameters.w.contains(1) && !autoDone[1] && parameters.v.keySet().stream().noneMatch(g -> g.c == 1)) {
            selectFirst(groups, 1);
        }
        tracks = new l1.n1_2(q8.k0_2.copyOf(groups));
        l1.n1_2 current = tracks;
        send(listener -> listener.onTracksChanged(current));
    }

    private int autoIndex(l1.h1_2 group) {
        for (int index = 0; index < group.a; index++) {
            l1.u_2 format = group.d[index];
            if (group.c == 2) return index;
            String preferred = group.c == 1 ? parameters.audioLanguage : parameters.textLanguage;
            if (sameLanguage(format.d, preferred)) return index;
            if (group.c == 3 && (format.e & 2) != 0 && !sameLanguage(preferred, "off")) return index;
        }
        return -1;
    }

    /** With no audio in the preferred language, the first audio track plays. */
    private static void selectFirst(List<l1.m1_2> groups, int type) {
        for (l1.m1_2 group : groups) {
            if (group.b.c == type && group.a > 0 && !anySelected(group)) {
                group.e[0] = true;
                return;
            }
        }
    }

    private static boolean anySelected(l1.m1_2 group) {
        for (boolean selected : group.e) if (selected) return true;
        return false;
    }

    private static boolean sameLanguage(String language, String preferred) {
        if (language == null || preferred == null || language.isEmpty() || preferred.isEmpty()) return false;
        String a = language.replace('_', '-').toLowerCase(java.util.Locale.ROOT);
        String b = preferred.replace('_', '-').toLowerCase(java.util.Locale.ROOT);
        return a.equals(b) || a.startsWith(b + "-") || b.startsWith(a + "-");
    }
}
