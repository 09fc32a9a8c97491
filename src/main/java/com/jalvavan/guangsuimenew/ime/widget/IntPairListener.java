package com.jalvavan.guangsuimenew.ime.widget;

/**
 * Gets a pair of ints for a tab and a wheel position.
 */
public interface IntPairListener {
	public void onPairChanged(int tab, int wheel);
	
}
