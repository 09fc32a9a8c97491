/*
 * Passes each night-mode toggle value unchanged to the symbol popup's setNightVisible method.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.listener.ToggleListener;

/**
 * 监听夜间模式开关，实时调整弹窗蒙层。
 */
class NightModeObserver implements ToggleListener {

	final SymbolPopup popup;

	NightModeObserver(SymbolPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onToggle(boolean night) {
		popup.setNightVisible(night);
	}
}
