// Stand-in for AndroidX MediatorLiveData: its sources (field l) are observed while it has active observers.
package androidx.lifecycle;

import java.util.Map;

public class MediatorLiveData extends d0_2 {
    public archcore.SourceMap l = new archcore.SourceMap();

    @Override
    protected void onActive() {
        for (Map.Entry<Object, Object> entry : l.entrySet()) ((b0_2) entry.getValue()).plug();
    }

    @Override
    protected void onInactive() {
        for (Map.Entry<Object, Object> entry : l.entrySet()) ((b0_2) entry.getValue()).unplug();
    }
}
