// Stand-in for a media3 analytics event (video disabled): compile-only.
package analytics;

public class DecoderEvent {
    public DecoderEvent(EventTime eventTime, player.DecoderStats stats, int kind) {
    }
}
