// Stand-in for Google datatransport's SynchronizationException (invented readable name): compile-only.
package sync;

public class SyncException extends RuntimeException {
}
