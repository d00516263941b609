/*
 * Image view that shows an animated spinner drawable, starting the animation when the view is
 * attached to a window and stopping it when detached.
 */
package com.garratec.android;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class LoadingSpinner extends ImageView {

	public LoadingSpinner(Context context) {
		super(context, null, 0);
		setImageResource(R.drawable.berry_spinner_animated);
		setContentDescription("Carregando");
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		Drawable d = getDrawable();
		// The instanceof check leaves a drawable that cannot animate untouched instead of failing
		// on the cast.
		if (d instanceof Animatable) ((Animatable) d).start();
	}

	@Override
	public final void onDetachedFromWindow() {
		// Stopping on detach means the animation does not keep running for a view that is no
		// longer in a window.
		Drawable d = getDrawable();
		if (d instanceof Animatable) ((Animatable) d).stop();
		super.onDetachedFromWindow();
	}
}
