package com.jalvavan.guangsuimenew.ime.view;

/**
 * 左右滑动方向的回调接口。
 */
public interface SlipDirectionListener {
	/**
	 * forward is true for a slip from right to left and false for one from left to right.
	 */
	void onSlipDirection(boolean forward);
}
