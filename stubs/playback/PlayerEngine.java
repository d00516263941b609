// Stand-in for media3's ExoPlayerImpl under the invented name the playback start uses: built from its
// builder, with the members that the inlined setMediaItem / seek / prepare / play lines touch. The playlist
// it is given is kept (holder snapshots) and its first source is what prepare reads.
package playback;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Random;

public class PlayerEngine extends u1.z_2 {
    /** ExoPlayerImplInternal: its handler takes message 17 (set media sources). */
    public final class Internal {
        /**
         * This handler runs on the main looper, not on a playback thread as in media3, and acts
         * only on message 17, keeping the first source.
         */
        public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
            if (message.what == 17) takeSources(((SourceListUpdate) message.obj).holders);
            return true;
        });
    }

    public final Listeners listeners = A;
    public final source.MediaSourceBuilder sourceFactory;
    public final Internal internalPlayer = new Internal();
    public final ArrayList holderSnapshots = new ArrayList();
    public final long seekBackMs;
    public final long seekForwardMs;
    public int pendingOperationAcks;
    public boolean lazyPreparation;
    public boolean shuffleMode;
    public source.RandomShuffle shuffleOrder = new source.RandomShuffle(new Random()).insertAll(0);
    public PlaybackSnapshot playbackInfo = PlaybackSnapshot.initial();

    public PlayerEngine(PlayerBuilder builder) {
        this.sourceFactory = (source.MediaSourceBuilder) builder.sourceFactorySupplier.get();
        this.seekBackMs = builder.seekBackMs;
        this.seekForwardMs = builder.seekForwardMs;
    }

    public l1.l1_2 getTrackParameters() {
        return H();
    }

    public void setTrackParameters(l1.l1_2 parameters) {
        V(parameters);
    }

    public void verifyThread() {
        d0();
    }

    public int currentWindowIndex(PlaybackSnapshot info) {
        // Always 0, whatever the playlist, unlike media3, which reads the current or masked window
        // index.
        return info.timeline.isEmpty() ? 0 : 0;
    }

    public long getCurrentPosition() {
        return w();
    }

    public Object periodPositionFor(PlaylistView timeline, int windowIndex, long positionMs) {
        return positionMs;
    }

    public PlaybackSnapshot maskTimeline(PlaybackSnapshot info, PlaylistView timeline, Object periodPosition) {
        Object uid = timeline.isEmpty() ? PlaybackSnapshot.NO_PERIOD : ((HolderSnapshot) timeline.holders.get(0)).uid;
        return new PlaybackSnapshot(info.state, timeline, new PlaybackSnapshot.Period(uid));
    }

    public static PlaybackSnapshot maskState(PlaybackSnapshot info, int state) {
        return new PlaybackSnapshot(state, info.timeline, info.periodId);
    }

    public void updatePlaybackInfo(PlaybackSnapshot info, int changeReason, boolean positionDiscontinuity,
            int discontinuityReason, long positionUs, int oldMaskingIndex, boolean repeatCurrent) {
        // Only stores the info and takes the first source; media3 also notifies listeners of the
        // change.
        playbackInfo = info;
        takeSources(info.timeline.holders);
    }

    public long requestedPositionUs(PlaybackSnapshot info) {
        return util.TimeUtil.msToUs(w());
    }

    public void seekTo(int windowIndex, long positionMs, boolean repeatMediaItem) {
        seekTo(positionMs);
    }

    public int currentIndex() {
        return 0;
    }

    public void setPlayWhenReadyInternal(int reason, boolean playWhenReady) {
        a0(reason, playWhenReady);
    }

    private void takeSources(java.util.List holders) {
        if (holders.isEmpty()) return;
        Object first = holders.get(0);
        mediaSource = first instanceof SourceHolder ? ((SourceHolder) first).source : ((HolderSnapshot) first).source;
    }
}
