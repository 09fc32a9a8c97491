/*
 * Pairs an integer index with a SoftKey, so KeyboardTheme can keep keys in a list sorted by that
 * index.
 */
package com.jalvavan.guangsuimenew.ime.widget.softkeyboardview;

class KeyPositionEntry {
	int index;
	SoftKey key;
}
