// Stand-in for the shrinker-merged Kotlin hash helper that WorkManager's SystemIdInfo uses (invented readable name): compile-only.
package app.tasks;

public final class CommonUtils {
    public static int mixHash(int value, int acc, int multiplier) {
        return 0;
    }
}
