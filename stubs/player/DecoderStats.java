// Stand-in for media3's DecoderCounters: compile-only.
package player;

public class DecoderStats {
}
