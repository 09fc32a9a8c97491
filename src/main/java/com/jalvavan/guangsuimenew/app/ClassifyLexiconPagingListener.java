/*
 * Turns list gestures into page loads through activity.startLoader. After the handler has stored
 * page 3 as currentPage, load-more asks for page 4.
 */
package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.widget.XListViewListener;

/**
 * Pull-to-refresh reloads page 1; load-more asks for the page after currentPage.
 */
class ClassifyLexiconPagingListener implements XListViewListener {
	final ClassifyLexiconActivity activity;

	ClassifyLexiconPagingListener(ClassifyLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.startLoader(1);
	}

	@Override
	public void onLoadMore() {
		activity.startLoader(activity.currentPage + 1);
	}
}
