/*
 * Turns posted messages into AdjustListener calls on its AdjustTopView, using that view's position
 * fields.
 */
package com.jalvavan.guangsuimenew.ime.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 中转handle,转发消息到调用者
 * 
 */
class AdjustTopViewHandler extends Handler {
	final AdjustTopView view;

	AdjustTopViewHandler(AdjustTopView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 位置变化
			// Reports only real changes; startPosition advances only when a listener is set, so
			// the change stays pending for one added later.
			if (this.view.currentPosition != this.view.startPosition) {
				if (this.view.listener != null) {
					this.view.startPosition = this.view.currentPosition;
					this.view.listener.onPositionChanged(this.view.startPosition);
				}
			}
			break;
		case 2: // 滚动停止
			if (this.view.listener != null) {
				this.view.listener.onScrollStopped();
			}
			break;
		default:
			break;
		}
	}
}
