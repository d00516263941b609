// Stand-in for media3's TrackSelectionParameters (shrunk name): preferred languages, disabled track types
// and per-group overrides.
package l1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class l1_2 {
    public final String audioLanguage;
    public final String textLanguage;
    /** Override per track group. */
    public final Map<h1_2, i1_2> v;
    /** Disabled track types. */
    public final Set<Integer> w;

    public l1_2(String audioLanguage, String textLanguage, Map<h1_2, i1_2> overrides, Set<Integer> disabledTypes) {
        this.audioLanguage = audioLanguage;
        this.textLanguage = textLanguage;
        this.v = Collections.unmodifiableMap(new LinkedHashMap<>(overrides));
        this.w = Collections.unmodifiableSet(new LinkedHashSet<>(disabledTypes));
    }
}
