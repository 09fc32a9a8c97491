package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.widget.OnPullListener;

/**
 * Pull-to-refresh reloads page 1; load-more asks for the page after selectedIndex.
 */
class ClassifyLexiconPagingListener implements OnPullListener {
	final ClassifyLexiconActivity activity;

	ClassifyLexiconPagingListener(ClassifyLexiconActivity paramClassifyLexiconActivity) {
		activity = paramClassifyLexiconActivity;
	}

	@Override
	public void onRefresh() {
		activity.startLoader(1);
	}

	@Override
	public void onLoadMore() {
		activity.startLoader(activity.selectedIndex + 1);
	}
}
