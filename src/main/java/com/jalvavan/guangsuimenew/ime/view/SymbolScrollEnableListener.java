/*
 * Keeps the popup's nextPageAvailable flag and next-page button in step with whether the symbol
 * list reports that it can scroll.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.framework.widget.ScrollEnableListener;

/**
 * 根据滚动列表是否存在多余内容启用或禁用分页按钮。
 */
class SymbolScrollEnableListener implements ScrollEnableListener {

	final SymbolPopup popup;

	SymbolScrollEnableListener(SymbolPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onScrollEnableChanged(boolean enable) {
		// Only a real change redraws the button, so repeated reports of the same value do nothing.
		if (popup.nextPageAvailable != enable) {
			popup.nextPageAvailable = enable;

			if (popup.nextPageAvailable) {
				popup.updateNextPageButton(true);
			} else {
				popup.updateNextPageButton(false);
			}
		}
	}
}
