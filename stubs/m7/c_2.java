// Stand-in for Play services Tasks' OnCompleteListener (shrunk name): compile-only.
package m7;

public interface c_2 {
    void k(n_2 task);
}
