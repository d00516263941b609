// Stand-in for WorkManager's WorkGenerationalId (shrunk name); compile-only.
package b5;

public final class j_2 {
    /** workSpecId */
    public String a;
}
