// Stand-in for ViewPager2 (shrunk name): a frame showing one adapter page at a time; a horizontal swipe or setCurrentItem changes it and calls the page callbacks in q.b.
package r4;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class o_2 extends FrameLayout {

    /** CompositeOnPageChangeCallback: b = the registered callbacks (r4.i). */
    public static class Callbacks {
        public final ArrayList b = new ArrayList();

        public void c(int position) {
            for (Object callback : new ArrayList(b)) ((i) callback).c(position);
        }
    }

    public final Callbacks q = new Callbacks();
    public c4.c0_2 adapter;
    public final ArrayList<c4.b1_2> holders = new ArrayList<>();
    public int currentItem;
    public boolean selectedOnce;
    public float downX;

    public o_2(Context context) {
        super(context);
    }

    public void setAdapter(c4.c0_2 adapter) {
        this.adapter = adapter;
        holders.clear();
        currentItem = 0;
        showPage();
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.a() == 0) return;
        int target = Math.max(0, Math.min(item, adapter.a() - 1));
        if (target == currentItem && selectedOnce) return;
        currentItem = target;
        // The page swaps at once, with no scroll progress or state reported; ViewPager2
        // smooth-scrolls by default and reports both to its callbacks.
        showPage();
        selectedOnce = true;
        q.c(currentItem);
    }

    public void showPage() {
        removeAllViews();
        if (adapter == null || currentItem >= adapter.a()) return;
        while (holders.size() <= currentItem) holders.add(null);
        c4.b1_2 holder = holders.get(currentItem);
        if (holder == null) {
            holder = adapter.d(this);
            holders.set(currentItem, holder);
        }
        adapter.c(holder, currentItem);
        View page = holder.a;
        if (page.getParent() instanceof ViewGroup) ((ViewGroup) page.getParent()).removeView(page);
        addView(page, new LayoutParams(-1, -1));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!selectedOnce && adapter != null && adapter.a() > 0) {
            selectedOnce = true;
            q.c(currentItem);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downX = event.getX();
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > getWidth() / 8f && getWidth() > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downX = event.getX();
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            // A page turns only on release, after a drag past one eighth of the width, and no page
            // follows the finger as it does in ViewPager2.
            if (Math.abs(dx) > getWidth() / 8f) setCurrentItem(currentItem + (dx < 0 ? 1 : -1));
        }
        return true;
    }
}
