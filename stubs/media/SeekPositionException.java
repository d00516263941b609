// Stand-in for media3's IllegalSeekPositionException (invented name).
package media;

public final class SeekPositionException extends IllegalStateException {
    public SeekPositionException() {
    }
}
