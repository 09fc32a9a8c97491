package com.jalvavan.guangsuimenew.app;

import android.view.View;

/**
 * Sends the feedback form.
 */
class SuggestSubmitClickListener implements View.OnClickListener {
	final SuggestActivity activity;

	SuggestSubmitClickListener(SuggestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each click calls submit once; the clicked view is not checked.
		activity.submit();
	}

}
