// Stand-in for Glide's BaseRequestOptions (shrunk name): the scaling and the options of a load.
package y5;

import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public abstract class a_2<T extends a_2<T>> {
    protected ImageView.ScaleType scaleType;
    protected final Map<Object, Object> options = new HashMap<>();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /** Scales by the strategy's rule (fitCenter and the like). */
    public T j(q5.n_2 strategy, q5.u_2 transformation, boolean required) {
        scaleType = strategy.scaleType;
        return self();
    }

    /** set(option, value) */
    public T l(u5.g_2 option, Object value) {
        options.put(option, value);
        return self();
    }

    public T centerCrop() {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return self();
    }

    public T dontAnimate() {
        return l(u5.g_2.b, Boolean.TRUE);
    }
}
