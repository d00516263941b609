// Stand-in for Google datatransport's LogResponse (shrunk name): compile-only.
package g6;

import java.io.BufferedReader;

public class n_2 {
    public long a;

    public static n_2 a(BufferedReader reader) {
        return new n_2();
    }
}
