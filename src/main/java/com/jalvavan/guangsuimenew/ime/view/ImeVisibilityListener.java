package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.listener.ToggleListener;

/**
 * 把开关状态转发给容器的夜间蒙板。
 */
class ImeVisibilityListener implements ToggleListener {

	final SkbViewContainer container;

	ImeVisibilityListener(SkbViewContainer container) {
		this.container = container;
	}

	@Override
	public void onToggle(boolean isOnOff) {
		// The value passes straight through: true shows the container's night mask, false hides
		// it.
		container.setNightVisible(isOnOff);
	}
}
