package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.widget.PointRefreshListener;

/**
 * Retry reloads the level-2 categories.
 */
class SecondaryRefreshListener implements PointRefreshListener {
	final SecondaryClassificationLexiconActivity activity;

	SecondaryRefreshListener(SecondaryClassificationLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Each retry calls loadLexicons again for the level-2 list.
		activity.loadLexicons();
	}
}
