/*
 * Forwards lexicon row actions to activity.onItemClicked with the same position.
 */
package com.jalvavan.guangsuimenew.app;

import com.jalvavan.guangsuimenew.app.adapter.LexiconListCallback;

class ClassifyLexiconItemActionListener implements LexiconListCallback {
	final ClassifyLexiconActivity activity;

	ClassifyLexiconItemActionListener(ClassifyLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		this.activity.onItemClicked(position);
	}
}
