// Stand-in for AndroidX arch-core SafeIterableMap (MediatorLiveData's sources): an insertion-ordered map.
package archcore;

import java.util.LinkedHashMap;

public class SourceMap extends LinkedHashMap<Object, Object> {
}
