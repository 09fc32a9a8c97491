/*
 * Turns drag events from the height-adjust control into an IME height ratio sent on the popup's
 * event bus. It closes the popup when dragging stops.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.widget.AdjustListener;

/**
 * 响应高度调整拖动事件并同步输入法高度比例。
 */
class PopupHeightListener implements AdjustListener {

	final AdjustImeSizePopup popup;

	PopupHeightListener(AdjustImeSizePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onScrollStopped() {
		popup.dismiss();
	}

	@Override
	public void onPositionChanged(int newHeight) {
		popup.logMessage("onChangeHeight height = " + newHeight);
		// When topOffset is -1, no ratio is computed or sent. Otherwise, for example, a height of
		// 300 with a topOffset of 600 gives 0.5.
		if (popup.topOffset != -1) {
			float ratio = newHeight / (float) popup.topOffset;
			popup.logMessage("onChangeHeight imeHeightRatio = " + ratio);
			popup.eventBus.setRatio(ratio);
		}
	}
}
