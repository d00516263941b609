// Stand-in for WorkManager's Operation.State.SUCCESS (shrunk name): compile-only.
package s4;

public class u_2 {
}
