// Stand-in for media3's VideoSize: compile-only.
package media;

public class VideoDimensions {
}
