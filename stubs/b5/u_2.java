// Stand-in for a shrunk two-field holder: androidx.browser's CustomTabsIntent (intent, start animation bundle), and a media3 event dispatcher elsewhere.
package b5;

public final class u_2 {
    public final Object p_2;
    public final Object q;

    public u_2(Object first, Object second) {
        this.p_2 = first;
        this.q = second;
    }
}
