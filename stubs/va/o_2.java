// Stand-in for Kotlin's StringsKt (shrunk name): equals with ignoreCase.
package va;

public final class o_2 {
    private o_2() {
    }

    public static boolean E(String first, String second) {
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }
}
