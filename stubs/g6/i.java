// Stand-in for Google datatransport's BatchedLogRequest (shrunk name): compile-only.
package g6;

public class i {
}
