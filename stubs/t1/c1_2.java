// Stand-in for media3-effect's VideoFrameProcessingTaskExecutor (shrunk name): compile-only.
package t1;

public class c1_2 {
    public final Object e = new Object();
    public boolean g;
    public final java.util.ArrayDeque<Object> f = new java.util.ArrayDeque<>();

    public void b(Exception exception) {
    }
}
