// Stand-in for Play services Tasks' Continuation (shrunk name): compile-only.
package m7;

public interface a_2 {
    Object d(n_2 task);
}
