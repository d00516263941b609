// Stand-in for AndroidX Fragment (real name, shrunk members; compile-only): y added, s who, H child manager, O retain instance.
package androidx.fragment.app;

public class Fragment {
    public boolean y;
    public String s;
    public j0 H;
    public boolean O;
}
