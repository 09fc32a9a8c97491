/*
 * Clears the anchor view's background when an anchored popup closes. showPopupAt attaches a fresh
 * instance on each show, so the anchor captured at that show is the one cleared.
 */
package com.jalvavan.guangsuimenew.ime.keyboard;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final  View anchorView;
    final BaseInputMethod  owner;

    PopupDismissListener(BaseInputMethod baseInputMethod, View view) {
        this.owner = baseInputMethod;
        this.anchorView = view;
    }


    @Override // android.widget.PopupWindow.OnDismissListener
    public  void onDismiss() {
        anchorView.setBackgroundDrawable(null);
    }
}
