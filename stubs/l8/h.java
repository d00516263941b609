// Stand-in for Material's TabLayout.TabView (shrunk name): a frame showing the tab's custom view or its text; a click selects the tab.
package l8;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class h extends FrameLayout implements View.OnClickListener {
    public final f_2 tab;
    public TextView textView;

    public h(Context context, f_2 tab) {
        super(context);
        this.tab = tab;
        setClickable(true);
        setFocusable(true);
        setOnClickListener(this);
    }

    /** update(): shows the custom view if there is one, else the tab's text. */
    public void d() {
        removeAllViews();
        if (tab.c != null) {
            if (tab.c.getParent() instanceof ViewGroup) ((ViewGroup) tab.c.getParent()).removeView(tab.c);
            addView(tab.c, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            return;
        }
        if (textView == null) textView = new TextView(getContext());
        textView.setText(tab.a);
        if (tab.d != null && tab.d.textColors != null) textView.setTextColor(tab.d.textColors);
        addView(textView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
    }

    @Override
    public void onClick(View v) {
        if (tab.d != null) tab.d.h(tab);
    }
}
