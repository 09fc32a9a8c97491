/*
 * Callback for the index and text of a chosen item.
 */
package com.jalvavan.guangsuimenew.ime.widget;

public interface IconSelectListener {
	public void onItemSelected(int itemIndex, String item);

}
