/*
 * Pairs a key code with its normal and pressed icons, so KeyboardTheme can keep them in a list
 * sorted by code.
 */
package com.jalvavan.guangsuimenew.ime.widget.softkeyboardview;

import android.graphics.drawable.Drawable;

class DrawableEntry {
	int code;
	Drawable normalDrawable;
	Drawable pressedDrawable;
}
