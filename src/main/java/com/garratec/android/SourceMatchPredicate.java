package com.garratec.android;

import java.util.function.Predicate;

/**
 * True when the candidate's a.c equals the source's b.c. The comparison uses ==, which for object
 * fields means the same instance.
 */
public final class SourceMatchPredicate implements Predicate {
    // Reference entry the tested items are compared with.
    public final l1.m1_2 source;

    public SourceMatchPredicate(l1.m1_2 source) {
        this.source = source;
    }

    /**
     * Matches items whose nested value equals the one of the reference entry.
     */
    @Override
    public final boolean test(Object item) {
        l1.i1_2 candidate = (l1.i1_2) item;
        return candidate.a.c == this.source.b.c;
    }
}
