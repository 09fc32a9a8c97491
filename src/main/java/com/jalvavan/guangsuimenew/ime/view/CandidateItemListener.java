/*
 * Receives a tapped candidate's position and text from the list, logs both, and passes them to the
 * popup's select listener; with no listener set, the tap is only logged.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.widget.TextItemListener;

class CandidateItemListener implements TextItemListener {

	final CandidatePopup popup;

	CandidateItemListener(final CandidatePopup popup) {
		this.popup = popup;
	}

	public void onTextItem(final int position, final String text) {
		popup.logMessage("position = " + position + ", text = " + text);
		if (popup.selectListener != null) {
			popup.selectListener.onSelect(position, text);
		}
	}
}
