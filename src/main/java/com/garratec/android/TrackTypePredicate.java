/*
 * Accepts entries whose a.c equals trackType; TrackListLoader applies it to the H().v values.
 */
package com.garratec.android;

import java.util.function.Predicate;

public final class TrackTypePredicate implements Predicate {
    public final int trackType;

    public TrackTypePredicate(int trackType) {
        this.trackType = trackType;
    }

    @Override
    public final boolean test(Object t) {
        return ((l1.i1_2) t).a.c == trackType;
    }
}
