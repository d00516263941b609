// Stand-in for Kotlin's Unit (shrunk name).
package aa;

public final class i {
    public static final i a = new i();

    private i() {
    }
}
