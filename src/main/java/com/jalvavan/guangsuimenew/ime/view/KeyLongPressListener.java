package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;

/**
 * 定义键盘长按事件的回调接口。
 */
public interface KeyLongPressListener extends SkbViewListener {
	boolean onKeyLongPress(SoftKey sKey);

	/**
	 * repeat is what the keyboard view hands over: 0 for a plain tap.
	 */
	boolean onKeyTap(SoftKey sKey, int repeat);
}
