/*
 * Click listener whose mode picks the action: mode 0 runs the Runnable at index in the target
 * array, and any other mode treats target as a z3.i holder.
 */
package com.garratec.android;

import android.view.View;

public final class ClickAction implements View.OnClickListener {
	public final int mode;
	public final Object target;
	public final int index;

	public ClickAction(Object target, int index, int mode) {
		this.mode = mode;
		this.target = target;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0:
				((Runnable[]) target)[index].run();
				break;
			default:
				z3.i holder = (z3.i) target;
				z3.p parent = holder.g;
				// Clicking the entry at the holder's f position skips the z3.p.b call but still
				// dismisses F.
				if (index != holder.f) {
					z3.p.b(parent, holder.e[index]);
				}
				parent.F.dismiss();
		}
	}
}
