/*
 * Holds one pending popup action at a time: each schedule call records a mode, posts this object
 * with the delay, and marks it scheduled; run carries out the action for that mode and clears the
 * flag. The popup cancels before it reschedules, because a new schedule overwrites the mode
 * without removing an earlier post.
 */
package com.jalvavan.guangsuimenew.ime.widget;

import android.os.Handler;

/** Support class to delay showing, or host the delay
 *  for dismissing, of the popup window
 */
class PopupDelayHandler extends Handler implements Runnable {
	final AnchoredPopupWindow popup;
	
	/**
	 * Copied from the caller's offsets, so later changes to that array do not move a pending show.
	 */
	private int[] anchorLocation = new int[2];
	private int mode;
	private boolean scheduled = false;

	static final int ANCHOR_MODE = 1;
	static final int DISMISS_MODE = 2;
	static final int CENTER_MODE = 3;

	PopupDelayHandler(AnchoredPopupWindow popup) {
		this.popup = popup;
	}

	public void scheduleCentered(long delay) {
		mode = CENTER_MODE;
		this.postDelayed(this, delay);
		scheduled = true;
	}

	public void scheduleAtAnchor(long delay, int[] offsets) {
		mode = ANCHOR_MODE;
		anchorLocation[0] = offsets[0];
		anchorLocation[1] = offsets[1];

		this.postDelayed(this, delay);
		scheduled = true;
	}

	public boolean isScheduled() {
		return scheduled;
	}

	public void scheduleDismiss(long delay) {
		mode = DISMISS_MODE;
		this.postDelayed(this, delay);
		scheduled = true;
	}

	public boolean cancel() {
		boolean retVal = false;
		if (scheduled) {
			scheduled = false;
			this.removeCallbacks(this);
			retVal = true;
		}
		return retVal;
	}

	public int getMode() {
		return mode;
	}

	@Override public void run() {
		switch (mode) {
		case ANCHOR_MODE:
			popup.showAtAnchor(anchorLocation);
			break;
		case CENTER_MODE:
			popup.showCentered();
			break;
		case DISMISS_MODE:
			popup.dismiss();
			break;
		default:
			break;
		}
		// Cleared after any mode, including a direct call from dismissWithDelay.
		scheduled = false;
	}
}
