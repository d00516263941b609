// Stand-in for WorkManager's Schedulers (shrunk name): compile-only.
package t4;

import java.util.List;

public class h {
    public static void b(s4.a_2 configuration, androidx.work.impl.WorkDatabase database, List schedulers) {
    }
}
