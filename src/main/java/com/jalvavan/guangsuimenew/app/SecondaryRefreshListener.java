package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.widget.OnRefreshListener;

/**
 * Retry reloads the level-2 categories.
 */
class SecondaryRefreshListener implements OnRefreshListener {
	final SecondaryClassificationLexiconActivity activity;

	SecondaryRefreshListener(SecondaryClassificationLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadLexicons();
	}
}
