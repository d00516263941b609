// Stand-in for Material's BottomSheetBehavior (real name, shrunk members): l = max height, H = setState; x/N/M are kept as plain state.
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    /** Max height in pixels (0 = none). */
    public int l;
    /** Whether expanded corners are removed. */
    public boolean x = true;
    /** Current state: 3 expanded, 4 collapsed, 5 hidden. */
    public int N = 4;

    /** updateDrawableForTargetState: nothing to redraw without the Material shape drawable. */
    public void M(int state, boolean animate) {
    }

    /** setState. */
    public void H(int state) {
        N = state;
    }
}
