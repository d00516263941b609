// Stand-in for Google datatransport's SchedulerConfig.ConfigValue (shrunk name): compile-only.
package n6;

import java.util.Set;

public class b_2 {
    public Set c;
}
