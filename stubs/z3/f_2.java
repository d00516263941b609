// Stand-in for media3's PlayerControlView.TrackSelectionAdapter (shrunk name): compile-only.
package z3;

public class f_2 {
    public static class Settings {
        public String[] e = new String[2];
    }

    public static class SettingsOwner {
        public Settings A = new Settings();
    }

    public int f;
    public SettingsOwner g;
    public p e;
}
