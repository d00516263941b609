// Stand-in for WorkManager's Constraints: given with a request; the stand-in runs work without waiting for them.
package workapi;

import java.util.Set;

import net.NetworkRequirement;

public final class WorkConstraints {
    public WorkConstraints(NetworkRequirement networkRequest, int networkType, boolean requiresCharging,
            boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow,
            long triggerContentUpdateDelay, long triggerMaxContentDelay, Set contentUriTriggers) {
    }
}
