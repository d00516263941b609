// Stand-in for Material's SideSheetBehavior (real name, shrunk members; compile-only).
package com.google.android.material.sidesheet;

import java.lang.ref.WeakReference;

public class SideSheetBehavior {
    public WeakReference p;

    public void v(int state) {
    }

    public void y(android.view.View child, int state, boolean animate) {
    }
}
