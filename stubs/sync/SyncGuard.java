// Stand-in for Google datatransport's SynchronizationGuard (invented readable name): compile-only.
package sync;

public interface SyncGuard {
}
