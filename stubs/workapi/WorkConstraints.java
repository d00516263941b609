// Stand-in for WorkManager's Constraints: kept with the request; the stand-in runs work without waiting for them.
package workapi;

import java.util.Set;

import net.NetworkRequirement;

public final class WorkConstraints {
    public final int networkType;
    public final boolean requiresBatteryNotLow;

    public WorkConstraints(NetworkRequirement networkRequest, int networkType, boolean requiresCharging,
            boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow,
            long triggerContentUpdateDelay, long triggerMaxContentDelay, Set contentUriTriggers) {
        this.networkType = networkType;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
    }
}
