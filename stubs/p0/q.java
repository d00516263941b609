// Stand-in for AndroidX's AccessibilityViewCommand (shrunk name): compile-only.
package p0;

public interface q {
    boolean c(android.view.View view);
}
