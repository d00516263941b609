// Stand-in for Google datatransport's LogEventDropped.Reason (shrunk name): compile-only.
package k6;

public enum c_2 {
    MESSAGE_TOO_OLD, INVALID_PAYLOD
}
