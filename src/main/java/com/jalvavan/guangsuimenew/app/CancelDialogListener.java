package com.jalvavan.guangsuimenew.app;

import android.content.DialogInterface;

/**
 * Closes the dialog and leaves the settings as they are.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	CancelDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
