// Stand-in for AppCompat's font callback type (shrunk name; compile-only).
package m;

public class q0_2 {
}
