package com.jalvavan.guangsuimenew.app;

import android.content.DialogInterface;

/**
 * Confirms the reset dialog.
 */
class ResetDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	ResetDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is not checked, so any button given this listener starts the reset.
		dialog.dismiss();
		activity.startReset();
	}

}
