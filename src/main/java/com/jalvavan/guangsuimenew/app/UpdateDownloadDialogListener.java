package com.jalvavan.guangsuimenew.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the new version's download address in a browser.
 */
class UpdateDownloadDialogListener implements DialogInterface.OnClickListener {
	final Activity activity;
	private final String url;

	UpdateDownloadDialogListener(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The address goes to whichever app handles ACTION_VIEW for it; which button was pressed
		// is not checked.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

}
