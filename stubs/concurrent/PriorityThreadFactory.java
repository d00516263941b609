// Stand-in for Firebase's CustomThreadFactory: compile-only.
package concurrent;

import android.os.StrictMode;

public class PriorityThreadFactory {
    public int priority;
    public StrictMode.ThreadPolicy threadPolicy;
}
