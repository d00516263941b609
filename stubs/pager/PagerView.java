// Stand-in for ViewPager2 under a readable name (compile-only: only unreachable library accessibility code names it).
package pager;

import android.content.Context;

public class PagerView extends android.view.View {
    public interface Adapter {
        int itemCount();
    }

    public interface Layout {
        int layoutDirection();
    }

    public boolean userInputEnabled;
    public int currentItem;
    public Layout layoutManager;

    public PagerView(Context context) {
        super(context);
    }

    public Adapter getAdapter() {
        return null;
    }

    public int getOrientation() {
        return 0;
    }
}
