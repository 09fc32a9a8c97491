/*
 * Switches the symbol popup to the kind tapped in the kind bar.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.widget.ItemSelectListener;

/**
 * 处理符号类别切换点击事件。
 */
class SymbolKindClickListener implements ItemSelectListener {

	final SymbolPopup popup;

	SymbolKindClickListener(SymbolPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemSelected(int index) {
		popup.logMessage("onItemClick position = " + index);
		// A null symbolKinds array or an out-of-range index is ignored; showKind then checks the
		// index again against symbolLists.
		if (popup.symbolKinds != null && index >= 0 && index < popup.symbolKinds.length) {
			popup.showKind(index);
		}
	}
}
