// Stand-in for media3-effect's VideoFrameProcessingTaskExecutor.Task (shrunk name): compile-only.
package t1;

public interface b1_2 {
    void run() throws Exception;
}
