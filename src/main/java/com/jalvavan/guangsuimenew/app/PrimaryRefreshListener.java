package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.widget.PointRefreshListener;

/**
 * Retry reloads the level-1 categories.
 */
class PrimaryRefreshListener implements PointRefreshListener {
	final PrimaryClassificationLexiconActivity activity;

	PrimaryRefreshListener(PrimaryClassificationLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Every retry calls loadLexicons again for the level-1 list.
		activity.loadLexicons();
	}
}
