// Stand-in for the Kotlin string-concatenation helper inlined by the shrinker: plain JDK concatenation.
package runtime;

public final class Texts {
    public static String join(String first, String second) {
        return first + second;
    }
}
