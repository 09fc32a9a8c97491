/*
 * Callback for the index and text of a tapped item.
 */
package com.jalvavan.guangsuimenew.ime.widget;

public interface TextItemListener {
	public void onTextItem(int itemIndex, String item);
}
