// Stand-in for media3's DrmSessionManager as seen by the merged DRM provider code: compile-only.
package drm;

public class DrmManager {
    public static final DrmManager UNSUPPORTED = new DrmManager();
}
