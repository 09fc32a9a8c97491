/*
 * Callback for the index and text of a selected item.
 */
package com.jalvavan.guangsuimenew.ime.widget;

public interface TextSelectListener {
	public void onTextSelected(int itemIndex, String item);
}
