/*
 * Callback for a selected group's index and name.
 */
package com.jalvavan.guangsuimenew.ime.widget;

public interface IndexTextListener {
	public void onIndexText(int selectGroupIndex, String groupName);
}
