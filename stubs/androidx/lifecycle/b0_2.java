// Stand-in for AndroidX MediatorLiveData.Source (shrunk name): forwards each new value of a source to its observer p.
package androidx.lifecycle;

public class b0_2 implements Observer {
    public final a0_2 source;
    public final Observer p;
    public int version = -1;

    public b0_2(a0_2 source, Observer observer) {
        this.source = source;
        this.p = observer;
    }

    public void plug() {
        source.observeForever(this);
    }

    public void unplug() {
        source.removeObserver(this);
    }

    @Override
    public void onChanged(Object value) {
        if (version != source.version) {
            version = source.version;
            p.onChanged(value);
        }
    }
}
