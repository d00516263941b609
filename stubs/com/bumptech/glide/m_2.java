// Stand-in for Glide's RequestManager (shrunk name): the Glide instance and the context loads start from.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class m_2 {
    public final Glide o;
    public final Context p_2;

    m_2(Glide glide, Context context) {
        this.o = glide;
        this.p_2 = context;
    }

    public k_2 load(String url) {
        return new k_2(o, this, Drawable.class, p_2).z(url);
    }
}
