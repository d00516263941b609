// Stand-in for a media3 loader callback (shrunk name): compile-only.
package a2;

public class l_2 {
    public boolean k;
    public Object m;

    public void f() {
    }
}
