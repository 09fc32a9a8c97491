/*
 * Handles the symbol popup's close, page and lock buttons, which share this one click listener and
 * are told apart by view id.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.jalvavan.guangsuimenew.R;

/**
 * 处理符号弹窗上的常用按钮点击行为。
 */
class SymbolButtonClickListener implements View.OnClickListener {

	final SymbolPopup popup;

	SymbolButtonClickListener(SymbolPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgBtn_popupWindowSymbol_close:
				popup.dismiss();
				break;
			// Paging itself is left to the symbol list's snap methods.
			case R.id.imgBtn_popupWindowSymbol_moveToPrePage:
				popup.symbolList.snapToNearestItem();
				break;
			case R.id.imgBtn_popupWindowSymbol_moveToNextPage:
				popup.symbolList.snapToNearestItemInRange();
				break;
			case R.id.imgBtn_popupWindowSymbol_lock:
				// Flips lockSelection, which decides whether picking a symbol closes the popup,
				// and swaps the icon to match: lock_on while locked, lock_off otherwise.
				if (popup.lockSelection) {
					popup.lockSelection = false;
					Drawable lockIcon = popup.skinManager.loadTintedResource(R.drawable.lock_off,1);
					popup.lockButton.setImageDrawable(lockIcon);
				} else {
					popup.lockSelection = true;
					Drawable lockIcon = popup.skinManager.loadTintedResource(R.drawable.lock_on,1);
					popup.lockButton.setImageDrawable(lockIcon);
				}
				break;
			default:
				break;
		}
	}
}
