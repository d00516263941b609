// Stand-in for a media3 subtitle parser factory holder (shrunk name): compile-only.
package g2;

public class q {
    public Factory c;

    /** The held SubtitleParser.Factory. */
    public static class Factory {
        public boolean supportsFormat(l1.u_2 format) {
            return false;
        }

        public Object create(l1.u_2 format) {
            return null;
        }
    }
}
