// Stand-in for media3's MimeTypes.normalizeMimeType (invented name).
package media;

import java.util.Locale;

public final class MimeTypeUtil {
    private MimeTypeUtil() {
    }

    public static String normalize(String mimeType) {
        if (mimeType == null) return null;
        String lower = mimeType.toLowerCase(Locale.ROOT);
        // Only these two aliases are mapped; media3 also maps others, such as audio/x-wav to
        // audio/wav.
        return lower.equals("audio/x-flac") ? "audio/flac" : lower.equals("audio/mp3") ? "audio/mpeg" : lower;
    }
}
