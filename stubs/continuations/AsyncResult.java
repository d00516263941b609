// Stand-in for Play services tasks' Task: compile-only.
package continuations;

public class AsyncResult {
}
