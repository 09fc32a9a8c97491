package com.jalvavan.guangsuimenew.ime.view;

import android.view.View;

import com.jalvavan.framework.widget.RepeatTouchListener;

/**
 * Turns a tap, and each repeat of a held press, into onClose on the popup's selectListener; with
 * no listener set, neither does anything.
 */
class ClickDismissHandler extends RepeatTouchListener {
    final CandidatePopup popup;

    ClickDismissHandler(CandidatePopup popup) {
        this.popup = popup;
    }

    @Override
    protected void onTap(View view) {
        if (popup.selectListener != null) {
            popup.selectListener.onClose();
        }
    }

    @Override
    protected void onRepeat(View view, int kLongPressInterval) {
        if (popup.selectListener != null) {
            popup.selectListener.onClose();
        }
    }
}
