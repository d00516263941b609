// Stand-in for media3's MediaSource (invented name): reads the item's HLS playlist through the data-source
// factory. A media playlist's duration is the sum of its #EXTINF values; a master playlist offers its
// variants (video) and audio renditions, and its first variant gives the duration. The item's side-loaded
// subtitles are offered as text tracks. An item with a DRM configuration stands for a DRM device: its key
// request goes to the licence URL through the DRM provider's session manager; no key is made here. Nothing is
// decoded.
package source;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the item's HLS playlist as text through a channel from the data-source factory, builds
 * video variants and audio renditions from tag attributes, and takes the duration from the first
 * variant's #EXTINF sum, or from the playlist itself when no variant is listed. It then adds a
 * text group for each side-loaded subtitle and, when there are both a DRM configuration and a
 * provider, sends one key request. Unlike a media3 source, it returns only the duration and track
 * groups, and prepares no periods or samples.
 */
public final class PlayableSource {
    private static final long TIME_UNSET = -9223372036854775807L;
    private static final int MAX_PLAYLIST_BYTES = 4 * 1024 * 1024;
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    /** A playlist the stand-in cannot read. */
    public static final class MalformedException extends IOException {
        public MalformedException(String message) {
            super(message);
        }
    }

    /** The licence server refused the key request (or could not be reached). */
    public static final class LicenseException extends IOException {
        public LicenseException(IOException cause) {
            super(cause.getMessage(), cause);
        }
    }

    /** What the source read: duration and offered track groups. */
    public static final class Loaded {
        public final long durationMs;
        public final List<l1.h1_2> groups;

        Loaded(long durationMs, List<l1.h1_2> groups) {
            this.durationMs = durationMs;
            this.groups = groups;
        }
    }

    public final media.MediaEntry item;
    public final factory.SourceFactory dataSourceFactory;
    public final Object drmProvider;

    public PlayableSource(media.MediaEntry item, factory.SourceFactory dataSourceFactory, Object drmProvider) {
        this.item = item;
        this.dataSourceFactory = dataSourceFactory;
        this.drmProvider = drmProvider;
    }

    public Loaded load() throws IOException {
        Uri uri = item.localConfig.uri;
        String playlist = read(uri);
        if (!playlist.startsWith("#EXTM3U")) throw new MalformedException("Not an HLS playlist: " + uri);
        List<l1.h1_2> groups = new ArrayList<>();
        List<l1.u_2> videos = new ArrayList<>();
        List<l1.u_2> audios = new ArrayList<>();
        String firstVariant = null;
        String[] lines = playlist.split("\r?\n");
        for (int index = 0; index < lines.length; index++) {
            String line = lines[index].trim();
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                String resolution = attribute(line, "RESOLUTION");
                l1.t_2 format = new l1.t_2();
                format.a = String.valueOf(videos.size());
                // Every variant is typed video/avc and every rendition audio/mp4a-latm, because
                // CODECS is never read, whereas media3 takes sample types from it.
                format.o = "video/avc";
                if (resolution.matches("\\d+x\\d+")) {
                    format.w = Integer.parseInt(resolution.substring(0, resolution.indexOf('x')));
                    format.x = Integer.parseInt(resolution.substring(resolution.indexOf('x') + 1));
                }
                videos.add(new l1.u_2(format));
                for (int next = index + 1; next < lines.length && firstVariant == null; next++) {
                    String uriLine = lines[next].trim();
                    if (!uriLine.isEmpty() && !uriLine.startsWith("#")) firstVariant = uriLine;
                }
            } else if (line.startsWith("#EXT-X-MEDIA:") && "AUDIO".equals(attribute(line, "TYPE"))) {
                l1.t_2 format = new l1.t_2();
                format.a = attribute(line, "GROUP-ID") + ":" + audios.size();
                format.b = attribute(line, "NAME");
                format.d = attribute(line, "LANGUAGE").isEmpty() ? null : attribute(line, "LANGUAGE");
                format.o = "audio/mp4a-latm";
                String channels = attribute(line, "CHANNELS").split("/")[0];
                format.J = channels.matches("\\d+") ? Integer.parseInt(channels) : 0;
                audios.add(new l1.u_2(format));
            }
        }
        long durationMs;
        if (firstVariant != null) {
            durationMs = duration(read(resolve(uri, firstVariant)));
        } else {
            durationMs = duration(playlist);
            l1.t_2 video = new l1.t_2();
            video.a = "0";
            video.o = "video/avc";
            videos.add(new l1.u_2(video));
        }
        if (audios.isEmpty()) {
            l1.t_2 audio = new l1.t_2();
            audio.a = "audio";
            audio.o = "audio/mp4a-latm";
            audio.J = 2;
            audios.add(new l1.u_2(audio));
        }
        groups.add(new l1.h1_2(2, videos.toArray(new l1.u_2[0])));
        for (l1.u_2 audio : audios) groups.add(new l1.h1_2(1, audio));
        for (Object entry : item.localConfig.subtitles) {
            media.SubtitleSpec subtitle = (media.SubtitleSpec) entry;
            l1.t_2 text = new l1.t_2();
            text.a = subtitle.id;
            text.b = subtitle.label;
            text.d = subtitle.language;
            text.e = subtitle.selectionFlags;
            text.f = subtitle.roleFlags;
            text.o = subtitle.mimeType;
            groups.add(new l1.h1_2(3, new l1.u_2(text)));
        }
        media.DrmConfig drmConfig = item.localConfig.drmConfig;
        if (drmConfig != null && drmProvider != null) {
            drm.SessionManager sessions = ((app.work.model.ContentBuilder) drmProvider).createSession(drmConfig);
            byte[] nonce = new byte[16];
            new java.security.SecureRandom().nextBytes(nonce);
            // The key request is assembled here from the scheme, the item id and a random nonce,
            // unlike media3, where the platform's DRM framework produces the request bytes; a
            // failed call surfaces as LicenseException.
            String keyRequest = drmConfig.scheme + ":" + item.id + ":" + android.util.Base64.encodeToString(nonce, 11);
            try {
                sessions.callback.executeKeyRequest(keyRequest.getBytes(StandardCharsets.UTF_8));
            } catch (IOException error) {
                throw new LicenseException(error);
            }
        }
        return new Loaded(durationMs, groups);
    }

    private static Uri resolve(Uri base, String reference) {
        return Uri.parse(java.net.URI.create(base.toString()).resolve(reference).toString());
    }

    /** Sum of the #EXTINF:<seconds>, values, in ms. */
    private static long duration(String mediaPlaylist) throws MalformedException {
        double seconds = 0;
        boolean any = false;
        for (String line : mediaPlaylist.split("\r?\n")) {
            line = line.trim();
            if (!line.startsWith("#EXTINF:")) continue;
            String value = line.substring(8);
            int comma = value.indexOf(',');
            if (comma >= 0) value = value.substring(0, comma);
            try {
                seconds += Double.parseDouble(value.trim());
            } catch (NumberFormatException error) {
                throw new MalformedException("Bad #EXTINF: " + line);
            }
            any = true;
        }
        return any ? Math.round(seconds * 1000) : TIME_UNSET;
    }

    private static String attribute(String line, String name) {
        Matcher matcher = ATTRIBUTE.matcher(line.substring(line.indexOf(':') + 1));
        while (matcher.find()) {
            if (matcher.group(1).equals(name)) {
                String value = matcher.group(2);
                return value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
            }
        }
        return "";
    }

    private String read(Uri uri) throws IOException {
        datasource.DataChannel channel = dataSourceFactory.createChannel();
        try {
            channel.open(new datasource.DataRequest(uri));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int count; (count = channel.read(buffer, 0, buffer.length)) != -1;) {
                out.write(buffer, 0, count);
                if (out.size() > MAX_PLAYLIST_BYTES) throw new MalformedException("Playlist too large: " + uri);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            channel.close();
        }
    }
}
