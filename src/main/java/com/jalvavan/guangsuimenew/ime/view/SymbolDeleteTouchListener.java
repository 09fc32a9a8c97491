/*
 * Sends a delete request to the popup's outside listener on the first touch and again on every
 * repeat, so holding the button keeps deleting. The repeat count is ignored.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.view.View;

import com.jalvavan.framework.widget.RepeatTouchListener;

/**
 * 将删除按钮的点击和长按事件转发给外部监听器。
 */
class SymbolDeleteTouchListener extends RepeatTouchListener {

	final SymbolPopup popup;

	SymbolDeleteTouchListener(SymbolPopup popup) {
		this.popup = popup;
	}

	@Override
	protected void onTap(View v) {
		if (popup.listener != null) {
			popup.listener.onDeleteRequested();
		}
	}

	@Override
	protected void onRepeat(View v, int count) {
		if (popup.listener != null) {
			popup.listener.onDeleteRequested();
		}
	}
}
