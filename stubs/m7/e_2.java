// Stand-in for Play services Tasks' OnSuccessListener (shrunk name): compile-only.
package m7;

public interface e_2 {
    void b(Object result);
}
