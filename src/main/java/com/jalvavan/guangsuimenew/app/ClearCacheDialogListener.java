package com.jalvavan.guangsuimenew.app;

import android.content.DialogInterface;

/**
 * Confirms the clear dialog of the given mode; mode 2 clears the lexicon cache.
 */
class ClearCacheDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	private final int mode;

	ClearCacheDialogListener(SettingActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (mode == 2) {
			activity.startClear();
		}
	}

}
