// Stand-in for Google datatransport's SchedulerConfig (shrunk name): compile-only.
package n6;

import java.util.Map;

public class a_2 {
    public Map b;

    public long a(e6.d_2 priority, long nextRequestMillis, int attempt) {
        return 0L;
    }
}
