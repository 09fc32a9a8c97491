/*
 * Forwards each night-mode toggle value unchanged to the keyboard view container's setNightVisible
 * method.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.listener.ToggleListener;

/**
 * 把开关状态转发给容器的夜间蒙板。
 */
class SkbNightModeListener implements ToggleListener {

	final SkbViewContainer container;

	SkbNightModeListener(SkbViewContainer container) {
		this.container = container;
	}

	@Override
	public void onToggle(boolean night) {
		container.setNightVisible(night);
	}
}
