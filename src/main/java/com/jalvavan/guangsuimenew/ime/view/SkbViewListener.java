package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;

/**
 * Receives the keys released on the keyboards of a SkbViewContainer: a long press, or a tap
 * (repeat 0).
 */
public interface SkbViewListener {
	/**
	 * A long press is reported through its own callback, with no repeat count.
	 */
	boolean onKeyLongPress(SoftKey sKey);

	boolean onKeyTap(SoftKey sKey, int repeat);
}
