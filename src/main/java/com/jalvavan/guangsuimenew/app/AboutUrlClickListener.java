package com.jalvavan.guangsuimenew.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the address shown in the about screen's link in a browser.
 */
class AboutUrlClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutUrlClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String url = activity.urlView.getText().toString().trim();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

}
