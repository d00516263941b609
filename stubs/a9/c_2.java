// Stand-in for Firebase components' Component (shrunk name): compile-only.
package a9;

public class c_2 {
    public f_2 f;
}
