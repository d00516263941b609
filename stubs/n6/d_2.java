// Stand-in for Google datatransport's SchedulerConfig.Flag (shrunk name): compile-only.
package n6;

public enum d_2 {
    NETWORK_UNMETERED, DEVICE_CHARGING, DEVICE_IDLE
}
