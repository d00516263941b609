package com.garratec.android;

public final class SheetShowListener implements android.content.DialogInterface.OnShowListener {
	public final t7.e_2 sheet;

	public SheetShowListener(t7.e_2 sheet) {
		this.sheet = sheet;
	}

	/**
	 * Runs on every show, so the sheet opens in state 3 each time.
	 */
	@Override
	public final void onShow(android.content.DialogInterface dialog) {
		// the behavior is created lazily before its state is set
		if (sheet.t == null) {
			sheet.e();
		}
		sheet.t.H(3);
	}
}
