// Stand-in for Glide's RequestBuilder (shrunk name): the URL, the listener and the target view of one load.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

public final class k_2 extends y5.a_2<k_2> {
    private final Glide glide;
    private String url;
    y5.f_2 listener;

    public k_2(Glide glide, m_2 requests, Class resourceClass, Context context) {
        this.glide = glide;
    }

    /** load(String) */
    public k_2 z(String url) {
        this.url = url;
        return this;
    }

    /** listener(RequestListener) */
    public k_2 y(y5.f_2 listener) {
        this.listener = listener;
        return this;
    }

    /** into(ImageView) */
    public void w(ImageView view) {
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }
        glide.start(this, url, view);
    }

    public void into(ImageView view) {
        w(view);
    }
}
