// Stand-in for WorkManager's Operation.State.FAILURE (shrunk name): compile-only.
package s4;

public class t_2 {
    public t_2(Throwable error) {
    }
}
