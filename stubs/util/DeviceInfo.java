// Stand-in for media3 Util's static device summary: compile-only.
package util;

public final class DeviceInfo {
    public static String SUMMARY = "";
}
