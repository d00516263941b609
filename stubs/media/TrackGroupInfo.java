// Stand-in for media3's TrackGroup as named by merged track-selector code: compile-only.
package media;

public class TrackGroupInfo {
    public int length;
}
