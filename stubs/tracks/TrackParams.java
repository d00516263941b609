// Stand-in for media3's DefaultTrackSelector.Parameters (invented name): what the player holds and returns.
package tracks;

public class TrackParams extends j2.j_2 {
    public TrackParams(TrackParamsBuilder builder) {
        super(builder.audioLanguage, builder.textLanguage, builder.overrides, builder.disabledTypes);
    }
}
