// Stand-in for AndroidX ResourcesCompat.FontCallback (shrunk name; compile-only).
package f0;

public class b_2 {
    public void g(int reason) {
    }
}
