// Stand-in for WorkManager's LiveDataUtils.dedupedMappedLiveDataFor observer: maps each value on the task executor into the result.
package mapping;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import tasks.IndexedFunction;
import workdb.MetricsBuilder;

public final class MappedObserver implements Observer {
    private final MetricsBuilder executor;
    private final Object lock;
    private final IndexedFunction mapper;
    private final MediatorLiveData result;

    public MappedObserver(MetricsBuilder executor, Object lock, IndexedFunction mapper, MediatorLiveData result) {
        this.executor = executor;
        this.lock = lock;
        this.mapper = mapper;
        this.result = result;
    }

    @Override
    public void onChanged(Object value) {
        executor.execute(() -> {
            synchronized (lock) {
                // Every mapped value is set, even one equal to the last; WorkManager's deduped
                // mapping drops such a value.
                result.h(mapper.apply(value));
            }
        });
    }
}
