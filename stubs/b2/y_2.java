// Stand-in for media3 HLS's redundant group (shrunk name): compile-only.
package b2;

import java.util.Map;

public class y_2 {
    public Format a;
    public Map b;
    public String d;

    public q8.u0_2 a() {
        return null;
    }

    /** The group's format, with its stable id. */
    public static class Format {
        public String b;
    }
}
