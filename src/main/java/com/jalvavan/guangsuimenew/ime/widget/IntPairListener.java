package com.jalvavan.guangsuimenew.ime.widget;

/**
 * Gets the index of a chosen icon and its drawable resource id.
 */
public interface IntPairListener {
	public void onPairChanged(int index, int iconResId);
	
}
