/*
 * Watches the anchor's layout to track the soft keyboard. A height gap of more than 100 px between
 * the root and the anchor counts as the keyboard being shown.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SkinUseSucceedDialog dialog;

    KeyboardLayoutListener(SkinUseSucceedDialog skinUseSucceedDialog) {
        this.dialog = skinUseSucceedDialog;
    }

    @Override
    public void onGlobalLayout() {
        int heightDiff = this.dialog.anchorView.getRootView().getHeight()
                - this.dialog.anchorView.getHeight();
        if (heightDiff > 100) {
            this.dialog.awaitingKeyboard = false;
        } else {
            // Dismissal happens only after the keyboard has been seen once, that is, when it
            // closes again. For example, a root of 1920 and an anchor of 1200 give a gap of 720.
            if (!this.dialog.awaitingKeyboard) {
                this.dialog.dismiss();
            }
        }
    }
}
