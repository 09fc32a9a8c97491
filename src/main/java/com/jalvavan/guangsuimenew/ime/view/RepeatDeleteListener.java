package com.jalvavan.guangsuimenew.ime.view;

import android.view.View;

import com.jalvavan.framework.widget.RepeatTouchListener;

/**
 * A tap and each repeat while held delete exactly one unit through the popup.
 */
class RepeatDeleteListener extends RepeatTouchListener {

	final TextOperatePopup popup;

	RepeatDeleteListener(final TextOperatePopup popup) {
		this.popup = popup;
	}

	@Override
	protected void onTap(final View view) {
		popup.deleteText();
	}

	@Override
	protected void onRepeat(final View view, final int times) {
		popup.deleteText();
	}

}
