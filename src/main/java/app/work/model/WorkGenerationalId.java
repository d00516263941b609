/*
 * Immutable key pairing a work spec id with a generation number, compared by both fields, for
 * example to look up SystemIdInfo rows.
 */
package app.work.model;

import java.util.Objects;

public final class WorkGenerationalId {

    public final String workSpecId;

    public final int generation;

    public WorkGenerationalId(String workSpecId, int generation) {
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) return true;
        if (!(that instanceof WorkGenerationalId)) return false;

        WorkGenerationalId id = (WorkGenerationalId) that;
        if (!Objects.equals(workSpecId, id.workSpecId)) return false;
        return generation == id.generation;
    }

    @Override
    public int hashCode() {
        // For example, id "ab" hashes to 3105; times 31 is 96255, and generation 2 gives 96257.
        int result = workSpecId.hashCode();
        return Integer.hashCode(generation) + (result * 31);
    }

    @Override
    public String toString() {
        return "WorkGenerationalId(workSpecId=" + workSpecId
            + ", generation=" + generation + ')';
    }

}
