// Stand-in for androidx.collection's ArrayMap (shrunk name): compile-only.
package r;

import java.util.HashMap;

public class e_2 extends HashMap {
}
