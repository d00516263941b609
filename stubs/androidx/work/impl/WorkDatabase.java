// Stand-in for WorkManager's Room database type; b/c/p/k (the transaction calls of merged library code) are compile-only no-ops.
package androidx.work.impl;

public abstract class WorkDatabase {
    public void b() {
    }

    public void c() {
    }

    public void p() {
    }

    public void k() {
    }
}
