/*
 * Detects horizontal flings and reports their direction to the container: true for right-to-left,
 * false for left-to-right.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 监听左右滑动手势，并通知容器滑动方向。
 */
class SlipGestureListener extends GestureDetector.SimpleOnGestureListener {

	final SkbViewContainer container;

	SlipGestureListener(SkbViewContainer container) {
		this.container = container;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		// Returning false leaves single taps unconsumed.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try {
			// A fling counts only when the finger moves more than 150 pixels horizontally and the
			// horizontal speed exceeds 200. For example, x going from 400 to 200 with velocityX
			// -900 reports true.
			if (e1.getX() - e2.getX() > 150 && Math.abs(velocityX) > 200) {
				container.setSlipDirection(true);
				return true;
			} else if (e2.getX() - e1.getX() > 150 && Math.abs(velocityX) > 200) {
				container.setSlipDirection(false);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
