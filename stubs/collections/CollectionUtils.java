// Stand-in for the Kotlin/WorkManager collection helper that copies the content-URI trigger set: an unmodifiable copy on the JDK.
package collections;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CollectionUtils {
    public static Set copyToSet(Set items) {
        return Collections.unmodifiableSet(new LinkedHashSet(items));
    }
}
