/*
 * Keeps the popup's atTop flag equal to the list's scroll-enable state. Only when the value
 * changes does it enable or disable the next-page button to match.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.framework.widget.ScrollEnableListener;

class CandidateScrollEnableListener implements ScrollEnableListener {
	
	final CandidatePopup popup;
	
	CandidateScrollEnableListener(final CandidatePopup popup) {
		this.popup = popup;
	}
	
	public void onScrollEnableChanged(final boolean enable) {
		if (popup.atTop != enable) {
			popup.atTop = enable;
			if (popup.atTop) {
				popup.updateNextPageButton(true);
			} else {
				popup.updateNextPageButton(false);
			}
		}
	}
}
