// Stand-in for AndroidX FragmentManager (shrunk name; compile-only): E = isLoggingEnabled, c = the fragment store.
package androidx.fragment.app;

public class j0 {
    public app.work.model.ContentBuilder c;

    public static boolean E(int level) {
        return false;
    }
}
