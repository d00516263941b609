// Stand-in for media3's TrackSelectionParameters.Builder (invented name): copies parameters, changes them and
// builds new ones.
package tracks;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps only the audio and text languages, overrides keyed by track group, and disabled track
 * types, whereas media3's builder carries many more selection parameters.
 */
public class TrackParamsBuilder {
    String audioLanguage;
    String textLanguage;
    final Map<l1.h1_2, l1.i1_2> overrides = new LinkedHashMap<>();
    final Set<Integer> disabledTypes = new LinkedHashSet<>();

    public TrackParamsBuilder() {
    }

    public TrackParamsBuilder(l1.l1_2 parameters) {
        audioLanguage = parameters.audioLanguage;
        textLanguage = parameters.textLanguage;
        overrides.putAll(parameters.v);
        disabledTypes.addAll(parameters.w);
    }

    public TrackParamsBuilder setAudioLanguage(String language) {
        audioLanguage = language;
        return this;
    }

    public TrackParamsBuilder setTextLanguage(String language) {
        textLanguage = language;
        return this;
    }

    public TrackParamsBuilder setTypeDisabled(int trackType, boolean disabled) {
        if (disabled) disabledTypes.add(trackType); else disabledTypes.remove(trackType);
        return this;
    }

    public TrackParamsBuilder clearOverridesOfType(int trackType) {
        for (Iterator<l1.h1_2> groups = overrides.keySet().iterator(); groups.hasNext();) {
            if (groups.next().c == trackType) groups.remove();
        }
        return this;
    }

    /** setOverrideForType: replaces the overrides of the group's type. */
    public TrackParamsBuilder setOverrideForType(l1.i1_2 override) {
        clearOverridesOfType(override.a.c);
        overrides.put(override.a, override);
        return this;
    }

    public TrackParams build() {
        return new TrackParams(this);
    }
}
