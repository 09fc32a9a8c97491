package com.jalvavan.guangsuimenew.app;

import android.view.View;

/**
 * Closes the screen when its text is clicked.
 */
class TmpClickListener implements View.OnClickListener {
	final TmpActivity activity;

	TmpClickListener(TmpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any click with this listener ends the activity; the view is not checked.
		activity.finish();
	}

}
