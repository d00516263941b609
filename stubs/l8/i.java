// Stand-in for Material's TabLayout (shrunk name): a HorizontalScrollView with a row (r) of tab views, selection and listeners (c0).
package l8;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class i extends HorizontalScrollView {
    /** The tabs. */
    public final ArrayList p = new ArrayList();
    /** Indicator position (animation slot; the selection is in selected). */
    public int o = -1;
    /** Mode: 1 = fixed, 0 = scrollable. */
    public int Q = 1;
    /** Gravity: 0 = fill. */
    public int N = 0;
    /** The tab strip. */
    public final LinearLayout r;
    /** Selected listeners (tabs.TabListener). */
    public final ArrayList c0 = new ArrayList();
    public f_2 selected;
    public ColorStateList textColors;
    public final Paint indicatorPaint = new Paint();
    public int indicatorHeight;

    public i(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        r = new LinearLayout(context);
        r.setOrientation(LinearLayout.HORIZONTAL);
        addView(r, new LayoutParams(-1, -1));
        indicatorHeight = Math.round(2 * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public static ColorStateList d(int normal, int selected) {
        return new ColorStateList(new int[][] { new int[] { android.R.attr.state_selected }, new int[0] }, new int[] { selected, normal });
    }

    public f_2 f() {
        f_2 tab = new f_2();
        tab.d = this;
        tab.e = new h(getContext(), tab);
        return tab;
    }

    /** selectTab: unselects the old tab, selects this one, and tells every listener (both method pairs). */
    public void h(f_2 tab) {
        f_2 previous = selected;
        // Reselecting the current tab returns with no callback, whereas Material's TabLayout calls
        // onTabReselected on its listeners.
        if (previous == tab) return;
        selected = tab;
        for (Object item : p) {
            f_2 each = (f_2) item;
            each.sync();
            if (each.e != null) {
                each.e.setSelected(each == tab);
                each.e.setActivated(each == tab);
            }
        }
        if (tab != null) o = tab.b;
        invalidate();
        // Each listener gets its unselect call and then its select call before the next listener
        // runs; Material's TabLayout tells all listeners of the unselect first, then all of the
        // select.
        for (Object listener : new ArrayList(c0)) {
            tabs.TabListener l = (tabs.TabListener) listener;
            if (previous != null) {
                l.onTabUnselected(previous);
            }
            if (tab != null) {
                l.onTabSelected(tab);
            }
        }
    }

    public int getTabCount() {
        return p.size();
    }

    public int getSelectedTabPosition() {
        return selected != null ? selected.b : -1;
    }

    public void setTabMode(int mode) {
        Q = mode;
        for (int index = 0; index < r.getChildCount(); index++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) r.getChildAt(index).getLayoutParams();
            params.width = Q == 1 && N == 0 ? 0 : -2;
            params.weight = Q == 1 && N == 0 ? 1 : 0;
        }
        r.requestLayout();
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setTabTextColors(ColorStateList colors) {
        textColors = colors;
        for (Object item : p) {
            if (((f_2) item).e != null) ((f_2) item).e.d();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected == null || selected.e == null || indicatorHeight <= 0) return;
        h view = selected.e;
        canvas.drawRect(view.getLeft(), getHeight() - indicatorHeight, view.getRight(), getHeight(), indicatorPaint);
    }
}
