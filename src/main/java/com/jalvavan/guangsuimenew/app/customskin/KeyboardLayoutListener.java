package com.jalvavan.guangsuimenew.app.customskin;

import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SkinUseSucceedDialog dialog;

    KeyboardLayoutListener(SkinUseSucceedDialog skinUseSucceedDialog) {
        this.dialog = skinUseSucceedDialog;
    }

    @Override
    public void onGlobalLayout() {
        // How far the root view's height exceeds the anchor's. More than 100 pixels is taken to
        // mean the keyboard is shown.
        int i = this.dialog.anchorView.getRootView().getHeight()
                - this.dialog.anchorView.getHeight();
        if (i > 100) {
            this.dialog.keyboardVisible = false;
        } else {
            // Dismisses only after the keyboard has been seen once, so the first layout pass does
            // not close the dialog.
            if (!this.dialog.keyboardVisible) {
                this.dialog.dismiss();
            }
        }
    }
}
