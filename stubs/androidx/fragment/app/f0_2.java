// Stand-in for the AndroidX ActivityResultContracts the shrinker merged (shrunk name): kind 2 = RequestPermission (result Boolean), 3 = StartActivityForResult (result d.a_2).
package androidx.fragment.app;

public class f0_2 {
    public final int kind;

    public f0_2(int kind) {
        this.kind = kind;
    }

    /** Turns the framework's answer into the callback's result. */
    public Object parseResult(int resultCode, android.content.Intent data, int[] grantResults) {
        if (kind == 2) return grantResults != null && grantResults.length > 0 && grantResults[0] == 0;
        return new d.a_2(resultCode, data);
    }
}
