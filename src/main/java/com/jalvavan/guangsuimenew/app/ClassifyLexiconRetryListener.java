/*
 * Retry listener that calls activity.startLoader with page 1 when the user asks to retry.
 */
package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.widget.OnRetryListener;

/**
 * Retry reloads from page 1.
 */
class ClassifyLexiconRetryListener implements OnRetryListener{
	final ClassifyLexiconActivity activity;

	ClassifyLexiconRetryListener(ClassifyLexiconActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onRetry() {
		activity.startLoader(1);
	}
}
