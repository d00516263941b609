// Stand-in for Play services SignInOptions (shrunk name): compile-only.
package j7;

public class a_2 {
    public static a_2 a;
}
