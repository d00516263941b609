// Stand-in for Firebase components' ComponentFactory (shrunk name): compile-only.
package a9;

public interface f_2 {
    Object j(w_2 container);
}
