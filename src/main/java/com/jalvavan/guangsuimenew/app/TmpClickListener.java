package com.jalvavan.guangsuimenew.app;

import android.view.View;

/**
 * Closes the screen when its text is clicked.
 */
class TmpClickListener implements View.OnClickListener {
	final TmpActivity activity;

	TmpClickListener(TmpActivity paramTmpActivity) {
		activity = paramTmpActivity;
	}

	@Override
	public void onClick(View paramView) {
		activity.finish();
	}

}
