// Stand-in for an AndroidX activity lifecycle observer lambda (shrunk name; compile-only).
package androidx.activity;

public class g_2 {
    public g_2(int kind, z_2 dispatcher, o_2 activity) {
    }
}
