// Stand-in for Firebase components' LazySet: compile-only.
package components;

import java.util.Set;

public class LazyCollection {
    public Set values;
    public Set providers;
}
