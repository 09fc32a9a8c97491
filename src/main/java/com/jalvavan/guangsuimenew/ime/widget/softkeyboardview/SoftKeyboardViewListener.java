package com.jalvavan.guangsuimenew.ime.widget.softkeyboardview;

/**
 * Receives the keys that SoftKeyboardView releases: a long press, or a plain tap (repeat 0).
 */
public interface SoftKeyboardViewListener {
	/**
	 * Called instead of onKeyTap when the long-press timer fired before the release.
	 */
	void onKeyLongPress(SoftKey key);

	void onKeyTap(SoftKey key, int repeat);
}
