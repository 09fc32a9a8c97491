package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;

/**
 * 定义键盘长按事件的回调接口。
 */
public interface KeyLongPressListener extends SkbViewListener {
	boolean onKeyLongPress(SoftKey sKey);

	/**
	 * repeat is the count handed over by the keyboard view's repeat callback.
	 */
	boolean onKeyLongPressRepeat(SoftKey sKey, int repeat);
}
