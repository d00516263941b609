// Stand-in for AndroidX ComponentActivity under its shrunk name (compile-only: only unreachable library code names it).
package androidx.activity;

public class o_2 extends android.app.Activity {
    public androidx.lifecycle.Lifecycle getLifecycle() {
        return null;
    }
}
