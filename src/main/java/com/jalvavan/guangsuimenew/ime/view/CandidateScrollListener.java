/*
 * Turns list scroll events into page-button states. At the top, previous-page is off and next-page
 * follows atTop; mid-scroll both are on; at the bottom, previous-page is on and next-page is off.
 * Each event is logged first.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.framework.widget.ScrollListener;

class CandidateScrollListener implements ScrollListener {

	final CandidatePopup popup;

	CandidateScrollListener(final CandidatePopup popup) {
		this.popup = popup;
	}

	public void onScrollToTop() {
		popup.logMessage("onScrollToTop");
		popup.updatePrePageButton(false);
		if (popup.atTop) {
			popup.updateNextPageButton(true);
		} else {
			popup.updateNextPageButton(false);
		}
	}

	public void onScroll(final int scrollY) {
		popup.logMessage("onScroll scrollY = " + scrollY);
		popup.updatePrePageButton(true);
		popup.updateNextPageButton(true);
	}

	public void onScrollToBottom() {
		popup.logMessage("onScrollToBottom");
		popup.updatePrePageButton(true);
		popup.updateNextPageButton(false);
	}
}
