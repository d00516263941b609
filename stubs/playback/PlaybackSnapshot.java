// Stand-in for media3's PlaybackInfo (invented name): state, playlist and current period.
package playback;

public final class PlaybackSnapshot {
    static final Object NO_PERIOD = new Object();

    /** MediaPeriodId. */
    public static final class Period {
        public final Object periodUid;

        public Period(Object periodUid) {
            this.periodUid = periodUid;
        }
    }

    public final int state;
    public final PlaylistView timeline;
    public final Period periodId;

    public PlaybackSnapshot(int state, PlaylistView timeline, Period periodId) {
        this.state = state;
        this.timeline = timeline;
        this.periodId = periodId;
    }

    static PlaybackSnapshot initial() {
        return new PlaybackSnapshot(1, new PlaylistView(new java.util.ArrayList(), null), new Period(NO_PERIOD));
    }
}
