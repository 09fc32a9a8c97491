package com.jalvavan.guangsuimenew.ime.widget.softkeyboardview;

import android.os.Handler;
import android.os.Message;
import android.view.ViewConfiguration;

import com.jalvavan.guangsuimenew.ime.ImeLayoutMetrics;

/**
 * Long-press timer of a SoftKeyboardView. When it fires while the key is still held, the key is
 * marked picked (the release then reports a long press) and its top label shows in the balloon.
 */
class LongPressHandler extends Handler {
	private static final int MSG_LONG_PRESS = 1;
	private final SoftKeyboardView view;

	LongPressHandler(SoftKeyboardView view) {
		this.view = view;
	}

	/**
	 * The delay is the system long-press timeout.
	 */
	void start() {
		sendEmptyMessageDelayed(MSG_LONG_PRESS, ViewConfiguration.getLongPressTimeout());
	}

	void cancel() {
		removeMessages(MSG_LONG_PRESS);
	}

	@Override
	public void handleMessage(Message msg) {
		SoftKey key = view.currentKey;
		// A timer that fires after the release, or with no current key, does nothing.
		if (!view.touching || key == null) {
			return;
		}
		// Set even when there is no top label, so a key with long_press alone still reports a long
		// press.
		view.keyPicked = true;
		String topLabel = key.getTopLabel();
		if (topLabel == null) {
			return;
		}
		ImeLayoutMetrics metrics = ImeLayoutMetrics.getInstance(view.context);
		view.setBaloonPopupBackdround(view.nightMode);
		// keyStyles is indexed by the key's style index, which must be in range.
		view.balloonPopup.setContentText(topLabel,
				metrics.getHintHeight(key.keyType != null && key.keyType.getStyleId() != 0), true,
				view.keyStyles[key.getStyleIndex()].getBalloonTextColor(),
				metrics.getKeyboardHeightMin(), metrics.getKeyboardHeightMax());
		// Centres the balloon over the key, balloonGap above it. Example: a key at 100 that is 80
		// wide with a 120 wide balloon gives padding + 80.
		view.balloonPosition[0] = view.getPaddingLeft() + key.left
				- (view.balloonPopup.getWidth() - key.getWidth()) / 2;
		view.balloonPosition[1] = view.getPaddingTop() + key.top
				- view.balloonPopup.getHeight() - view.balloonGap;
		view.showBalloon(view.balloonPopup, view.balloonPosition, false);
	}
}
