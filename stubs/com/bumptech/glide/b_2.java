// Stand-in for Glide's static with() under a shrunk name.
package com.bumptech.glide;

import android.content.Context;

public final class b_2 {
    private b_2() {
    }

    public static m_2 c(Context context) {
        return Glide.with(context);
    }
}
