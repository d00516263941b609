// Stand-in for media3's AudioManagerCompat holder: compile-only.
package audio;

import android.media.AudioManager;

public final class AudioServices {
    public static AudioManager audioManager;
}
