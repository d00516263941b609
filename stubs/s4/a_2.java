// Stand-in for WorkManager's Configuration (shrunk name): compile-only.
package s4;

public class a_2 {
}
