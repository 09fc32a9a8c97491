/*
 * Receives the popup's delete requests and each picked symbol's text.
 */
package com.jalvavan.guangsuimenew.ime.view;

/**
 * Symbol popup 用来向外转发删除与符号插入事件。
 */
public interface SymbolPopupListener {
	void onDeleteRequested();

	void onSymbolSelected(String text);
}
