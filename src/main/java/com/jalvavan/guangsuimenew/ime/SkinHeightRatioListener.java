/*
 * Forwards each height-ratio change to its KeyboardSkin, logging through the skin and calling its
 * onScaleChanged.
 */
package com.jalvavan.guangsuimenew.ime;

import com.jalvavan.guangsuimenew.ime.listener.HeightRatioListener;

class SkinHeightRatioListener implements HeightRatioListener {
	final KeyboardSkin owner;

	SkinHeightRatioListener(KeyboardSkin skin) {
		this.owner = skin;
	}

	@Override
	public void onRatioChanged(float newRatio) {
		owner.log("Skin onChangeImeHeightRatio");
		owner.onScaleChanged(newRatio);
	}
}
