package com.jalvavan.guangsuimenew.app;

import com.jalvavan.guangsuimenew.app.adapter.LexiconListCallback;

/**
 * Forwards item action taps to the activity with the same position.
 */
class ClassifyLexiconItemActionListener implements LexiconListCallback {
	final ClassifyLexiconActivity activity;

	ClassifyLexiconItemActionListener(ClassifyLexiconActivity paramClassifyLexiconActivity) {
		activity = paramClassifyLexiconActivity;
	}

	@Override
	public void onItemClick(int paramInt) {
		this.activity.onItemClicked(paramInt);
	}
}
