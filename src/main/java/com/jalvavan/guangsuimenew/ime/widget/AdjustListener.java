/*
 * Callback contract through which a view reports its new top height and the end of scrolling.
 */
package com.jalvavan.guangsuimenew.ime.widget;

public interface AdjustListener {
	/** 
	 * 位置发生变化时,回调此方法
	 * 
	 * @param height 新的距离顶部的高度值
	 * 
	 */
	public abstract void onPositionChanged(int height);

	/**
	 * 屏幕停止滚动的时候,回调此方法
	 * 
	 */
	public abstract void onScrollStopped();
}
