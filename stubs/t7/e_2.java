// Stand-in for Material's BottomSheetDialog (shrunk name) on android.app.Dialog: the content sits in a frame at the bottom of the screen.
package t7;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Shows the content in a frame at the bottom of a plain dialog window with a fixed dark background
 * rather than a themed one. Unlike Material's BottomSheetDialog, the behavior made by e() is never
 * attached to that frame, so the sheet cannot be dragged or collapsed.
 */
public class e_2 extends Dialog implements dialog.DialogRef {
    /** Cancelable. */
    public boolean x = true;
    /** Canceled on touch outside. */
    public boolean y = true;
    /** Edge to edge. */
    public boolean B;
    /** The bottom-sheet callback. */
    public c_2 D;
    /** The behavior, made lazily by e(). */
    public BottomSheetBehavior t;

    /** The window-feature delegate: h = requestWindowFeature. */
    public final class Delegate {
        public boolean h(int feature) {
            return requestWindowFeature(feature);
        }
    }

    public e_2(Context context, int theme) {
        super(context, theme);
    }

    public Delegate c() {
        return new Delegate();
    }

    /** ensureContainerAndBehavior. */
    public void e() {
        if (t == null) t = new BottomSheetBehavior();
    }

    @Override
    public void setContentView(View view) {
        if (t == null) e();
        FrameLayout sheet = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                if (t != null && t.l > 0) heightSpec = MeasureSpec.makeMeasureSpec(t.l, MeasureSpec.AT_MOST);
                super.onMeasure(widthSpec, heightSpec);
            }
        };
        int id = getContext().getResources().getIdentifier("design_bottom_sheet", "id", getContext().getPackageName());
        if (id != 0) sheet.setId(id);
        sheet.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        super.setContentView(sheet);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(0xFF16161C));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setCancelable(x);
        setCanceledOnTouchOutside(x && y);
        if (t != null) t.H(3);
    }
}
