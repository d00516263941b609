/*
 * Adapter that turns a JSON array of content items into full-bleed carousel slides. Each slide is
 * a FrameLayout built in d and filled in c. The layers are the banner image, then a dark gradient,
 * then a bottom column with either a title or a logo, plus a line of info parts. Views and sizing
 * come from the ContentBuilder host and its ApiClient helper. Clicks carry the item to an
 * ActionClickListener.
 */
package com.garratec.android;

import android.view.ViewGroup;

import app.work.model.ContentBuilder;

/**
 * The three fields are fixed at construction and shared by every bind; items is read by position,
 * so its order is the slide order.
 */
public final class CarouselAdapter extends c4.c0_2 {
    public final ContentBuilder host;
    public final org.json.JSONArray items;
    public final int imageWidth;

    /**
     * Each slide starts as an empty match-parent frame, and c adds all of its content later.
     */
    @Override public final c4.b1_2 d(ViewGroup viewGroup) {
        android.widget.FrameLayout frame = new android.widget.FrameLayout((MainActivity) host.context);
        frame.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return new CardHolder(frame);
    }

    /**
     * The slide count is capped at six. For example, 10 items give 6 slides and 4 items give 4.
     */
    @Override public final int a() { return Math.min(items.length(), 6); }

    @Override public final void c(c4.b1_2 holder, int position) {
        org.json.JSONObject item = items.optJSONObject(position);
        // Entries that are not JSON objects are skipped without touching the slide.
        if (item == null) return;
        android.widget.FrameLayout slide = (android.widget.FrameLayout) holder.a;
        // Clears what an earlier bind on this holder added, so layers do not pile up.
        slide.removeAllViews();
        slide.addView(((ApiClient) host.helper).createImage(imageWidth, BerryUtils.getBannerUrl(item)), new android.widget.FrameLayout.LayoutParams(-1, -1));
        android.view.View gradient = new android.view.View((MainActivity) host.context);
        // Children added later draw on top in a FrameLayout. The gradient therefore sits over the
        // banner and fades from transparent to an opaque dark tone at the bottom, behind the text.
        gradient.setBackground(new android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00000000, 0x1800050D, 0xFF00050D}));
        slide.addView(gradient, new android.widget.FrameLayout.LayoutParams(-1, -1));
        android.widget.LinearLayout details = ((ApiClient) host.helper).createColumn();
        // Side padding is 16dp and bottom padding is 30dp, which keeps the text off the slide
        // edge.
        details.setPadding(((ApiClient) host.helper).dp(16), 0, ((ApiClient) host.helper).dp(16), ((ApiClient) host.helper).dp(30));
        String logoUrl = BerryUtils.optString("logoUrl", item);
        // With no logo URL, only a two-line title is shown. Otherwise the title is kept under the
        // logo as a fallback.
        if (logoUrl.isEmpty()) {
            android.widget.TextView title = host.createTitleView(29, BerryUtils.optString("title", item));
            title.setMaxLines(2);
            details.addView(title);
        } else {
            android.widget.FrameLayout logoFrame = new android.widget.FrameLayout((MainActivity) host.context);
            android.widget.ImageView logo = new android.widget.ImageView((MainActivity) host.context);
            logo.setScaleType(android.widget.ImageView.ScaleType.FIT_START);
            android.widget.TextView fallback = host.createTitleView(29, BerryUtils.optString("title", item));
            fallback.setMaxLines(2);
            logoFrame.addView(logo, new android.widget.FrameLayout.LayoutParams(-1, -1));
            logoFrame.addView(fallback, new android.widget.FrameLayout.LayoutParams(-1, -2, android.view.Gravity.BOTTOM));
            logo.setContentDescription(BerryUtils.optString("title", item));
            // The logo box is 80dp tall, and its width is the screen width less 40dp, up to 260dp.
            // A 360dp screen gives min(320, 260) = 260dp; a 280dp screen gives 240dp.
            details.addView(logoFrame, new android.widget.LinearLayout.LayoutParams(((ApiClient) host.helper).dp(Math.min(host.getScreenWidthDp() - 40, 260)), ((ApiClient) host.helper).dp(80)));
            // Relative logo paths are resolved against the site host.
            if (logoUrl.startsWith("/")) {
                logoUrl = "https://lumen.example".concat(logoUrl);
            }
            // The title stays visible until the logo has loaded.
            fallback.setVisibility(android.view.View.VISIBLE);
            // INVISIBLE rather than GONE keeps the logo's space in the frame.
            logo.setVisibility(android.view.View.INVISIBLE);
            // If the URL is not loadable, no request is made and the title fallback stays as it
            // is.
            if (BerryUtils.isLoadableUrl(logoUrl)) {
                // The image request is scoped to the helper's activity. It gets a
                // TextImageSwitcher holding both the fallback title and the logo, and the chain
                // ends by targeting the logo view.
                com.bumptech.glide.m_2 requests = com.bumptech.glide.b_2.c((g.k_2) ((ApiClient) host.helper).activity);
                y5.a_2 request = new com.bumptech.glide.k_2(requests.o, requests, android.graphics.drawable.Drawable.class, requests.p_2).z(logoUrl);
                ((com.bumptech.glide.k_2) ((com.bumptech.glide.k_2) request.j(q5.n_2.b, new q5.u_2(), true))
                        .l(u5.g_2.b, Boolean.TRUE)).y(new TextImageSwitcher(fallback, logo)).w(logo);
            }
        }
        // Info parts are joined with two spaces, so ["Drama", "16"] becomes "Drama  16".
        android.widget.TextView meta = ((ApiClient) host.helper).createText(13, String.join("  ", ContentBuilder.collectInfoParts(item)), true);
        meta.setPadding(0, ((ApiClient) host.helper).dp(10), 0, 0);
        details.addView(meta);
        // The details column is pinned to the bottom and is added last, so it draws over the
        // gradient.
        slide.addView(details, new android.widget.FrameLayout.LayoutParams(-1, -2, android.view.Gravity.BOTTOM));
        slide.setContentDescription(BerryUtils.optString("title", item));
        slide.setFocusable(true);
        // The click listener gets kind 3, this adapter and the item bound here.
        slide.setOnClickListener(new ActionClickListener(3, this, item));
    }

    /**
     * The items array is held as given, so later changes to it show up in a() and c.
     */
    public CarouselAdapter(ContentBuilder host, org.json.JSONArray items, int imageWidth) {
        super();
        this.host = host;
        this.items = items;
        this.imageWidth = imageWidth;
    }
}
