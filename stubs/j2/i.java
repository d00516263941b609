// Stand-in for media3's DefaultTrackSelector.Parameters.Builder (shrunk name).
package j2;

public final class i extends tracks.TrackParamsBuilder {
    public i(j_2 parameters) {
        super(parameters);
    }

    /** clearOverridesOfType. */
    public i b(int trackType) {
        clearOverridesOfType(trackType);
        return this;
    }

    /** setTrackTypeDisabled. */
    public i l(int trackType, boolean disabled) {
        setTypeDisabled(trackType, disabled);
        return this;
    }

    /** setOverrideForType. */
    public i f(l1.i1_2 override) {
        setOverrideForType(override);
        return this;
    }

    /** build. */
    public tracks.TrackParams a() {
        return build();
    }
}
