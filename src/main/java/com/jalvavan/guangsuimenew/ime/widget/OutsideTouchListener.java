/*
 * Dismisses the popup on a down press outside its content rectangle and consumes that event; every
 * other touch returns false.
 */
package com.jalvavan.guangsuimenew.ime.widget;

import android.view.MotionEvent;
import android.view.View;

/** Popup touch listener to detect outside touch
 *  events and dismiss the popup in response
 */
class OutsideTouchListener implements View.OnTouchListener {
	final AnchoredPopupWindow popup;

	OutsideTouchListener(AnchoredPopupWindow popup) {
		this.popup = popup;
	}
	
    @Override public boolean onTouch(View view, MotionEvent event) {
        if (popup.contentView != null) {
            int mask = event.getAction() ;
            // Coordinates are in the container's space, the same one contentBounds is set in; e.g.
            // a press at (5, 5) with content at (10, 1220)-(610, 1620) dismisses.
            int x = (int) event.getX();
            int y = (int) event.getY();

            if (((popup.contentBounds == null) || 
            	!popup.contentBounds.contains(x, y)) && (mask == MotionEvent.ACTION_DOWN)) {
                popup.dismiss();
                return true;
            }
        }
        return false;
    }
}
