package com.jalvavan.guangsuimenew.ime.view;

/**
 * 遮罩可见性变化的回调接口。
 */
public interface MaskVisibilityListener {
	/**
	 * visible is true when the mask is being shown and false when it is hidden.
	 */
	void onVisibilityChange(boolean visible);
}
