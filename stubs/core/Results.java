// Stand-in for Play services tasks' Tasks.forResult: compile-only.
package core;

public final class Results {
    public static continuations.AsyncResult completed(Object value) {
        return null;
    }
}
