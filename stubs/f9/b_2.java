// Stand-in for Firebase encoders' EncodingException (shrunk name): compile-only.
package f9;

public class b_2 extends RuntimeException {
}
