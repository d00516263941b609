// Stand-in for Google datatransport's CCT HttpResponse (shrunk name): compile-only.
package c2;

import java.net.URL;

public class f_2 {
    public f_2(int code, URL redirect, long nextRequestMillis) {
    }
}
