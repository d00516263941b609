// Stand-in for WorkManager's Operation (shrunk name): compile-only.
package s4;

public class h {
    public static u_2 c;
}
