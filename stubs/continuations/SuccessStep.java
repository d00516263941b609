// Stand-in for Play services tasks' SuccessContinuation: compile-only.
package continuations;

public interface SuccessStep {
    AsyncResult then(Object value) throws Exception;
}
