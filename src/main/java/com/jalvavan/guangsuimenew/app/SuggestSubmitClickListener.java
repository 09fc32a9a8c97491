package com.jalvavan.guangsuimenew.app;

import android.view.View;

/**
 * Sends the feedback form.
 */
class SuggestSubmitClickListener implements View.OnClickListener {
	final SuggestActivity activity;

	SuggestSubmitClickListener(SuggestActivity paramSuggestActivity) {
		activity = paramSuggestActivity;
	}

	@Override
	public void onClick(View paramView) {
		activity.submit();
	}

}
