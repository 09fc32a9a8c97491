/*
 * Retry listener that reloads the common lexicon list through activity.startLoad.
 */
package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.widget.OnRetryListener;

class CommonLexiconRetryListener implements OnRetryListener{
	final CommonLexiconActivity activity;

	CommonLexiconRetryListener(CommonLexiconActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onRetry() {
		activity.startLoad();
	}
}
