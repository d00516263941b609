// Stand-in for Google datatransport's SynchronizationGuard.CriticalSection (shrunk name): compile-only.
package p6;

public interface b_2 {
    Object f();
}
