/*
 * Immutable value linking a work spec id and generation to a system id. Equality and hashing use
 * all three fields, so it can serve as a map key.
 */
package app.work.model;

import app.tasks.CommonUtils;

import java.util.Objects;

public final class SystemIdInfo {

    public final String workSpecId;

    public final int generation;

    public final int systemId;

    /**
     * Parameter order differs from field order: generation, then system id, then work spec id.
     */
    public SystemIdInfo(int generation, int systemId, String workSpecId) {
        this.workSpecId = workSpecId;
        this.generation = generation;
        this.systemId = systemId;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) return true;
        if (!(that instanceof SystemIdInfo)) return false;

        SystemIdInfo info = (SystemIdInfo) that;
        if (!Objects.equals(workSpecId, info.workSpecId)) return false;
        if (generation != info.generation) return false;
        return systemId == info.systemId;
    }

    @Override
    public int hashCode() {
        // Multiplies the id's hash by 31, mixes in generation through CommonUtils.mixHash, then
        // adds systemId.
        int result = workSpecId.hashCode();
        result = CommonUtils.mixHash(generation, result * 31, 31);
        return Integer.hashCode(systemId) + result;
    }

    @Override
    public String toString() {
        return "SystemIdInfo(workSpecId=" + workSpecId
            + ", generation=" + generation + ", systemId=" + systemId + ')';
    }

}
