// Stand-in for media3's MediaItem.RequestMetadata (invented name).
package media;

public final class RequestInfo {
    public static final RequestInfo EMPTY = new RequestInfo();

    private RequestInfo() {
    }
}
