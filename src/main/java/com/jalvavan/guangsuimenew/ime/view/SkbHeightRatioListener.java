/*
 * Reacts to every height-ratio change by logging and asking the keyboard container to lay itself
 * out again; the ratio argument is not used here.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.framework.utils.LogUtils;
import com.jalvavan.guangsuimenew.ime.listener.HeightRatioListener;

/**
 * 响应输入法高度比例变化，并触发布局刷新。
 */
class SkbHeightRatioListener implements HeightRatioListener {

	final SkbViewContainer container;

	SkbHeightRatioListener(SkbViewContainer container) {
		this.container = container;
	}

	@Override
	public void onRatioChanged(float heightRatio) {
		LogUtils.logInfo( "imeapp", "SKB onChangeImeHeightRatio");
		container.requestLayout();
	}
}
