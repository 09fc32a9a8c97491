/*
 * Sets the popup's page buttons from the list's scroll position. At the top, previous-page is off
 * and next-page follows nextPageAvailable; mid-list, both are on; at the bottom, only
 * previous-page is on.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.framework.widget.ScrollListener;

/**
 * 维护符号列表滚动到底部与顶部时的分页按钮状态。
 */
class SymbolScrollListener implements ScrollListener {

	final SymbolPopup popup;

	SymbolScrollListener(SymbolPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onScrollToTop() {
		popup.logMessage("onScrollToTop");
		popup.updatePrePageButton(false);

		if (popup.nextPageAvailable) {
			popup.updateNextPageButton(true);
		} else {
			popup.updateNextPageButton(false);
		}
	}

	@Override
	public void onScroll(int currentItem) {
		popup.updatePrePageButton(true);
		popup.updateNextPageButton(true);
	}

	@Override
	public void onScrollToBottom() {
		popup.logMessage("onScrollToBottom");
		popup.updatePrePageButton(true);
		popup.updateNextPageButton(false);
	}
}
