// Stand-in for media3's C constants (invented name).
package media;

import java.util.UUID;

public final class MediaConstants {
    public static final UUID DEFAULT_UUID = new UUID(0L, 0L);
    public static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    private MediaConstants() {
    }
}
