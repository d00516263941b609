/*
 * Image-load callback that swaps between a text label and an image view: k shows the image and
 * hides the label, and e shows the label again.
 */
package com.garratec.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class TextImageSwitcher implements y5.f_2 {
	public final TextView label;
	public final ImageView image;
	public TextImageSwitcher(TextView label, ImageView image){
		this.label = label;
		this.image = image;
	}

	@Override
	public final void k(final Object d) {
		label.setVisibility(View.GONE);
		image.setVisibility(View.VISIBLE);
	}

	@Override
	public final void e(final j5.v_2 glideException) {
		label.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the image's layout space when loading fails.
		image.setVisibility(View.INVISIBLE);
	}
}
