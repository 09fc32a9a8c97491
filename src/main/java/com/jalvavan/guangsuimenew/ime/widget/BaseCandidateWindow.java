/*
 * Base for candidate popups: transparent, non-focusable, not interacting with the input method,
 * and closed by the back key while showing.
 */
package com.jalvavan.guangsuimenew.ime.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.jalvavan.framework.base.BasePopupWindow;

public abstract class BaseCandidateWindow extends BasePopupWindow {

    public BaseCandidateWindow(Context context, View anchor, int width,
            int height) {

        super(context, anchor, width, height);

        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setFocusable(false);
    }

    /**
     * Only reports whether the back key would be consumed; it changes nothing, unlike
     * handleBackKey.
     */
    public boolean canHandleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dismisses and returns true only for the back key while showing; other keys return false and
     * change nothing.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK && this.isShowing()) {
            this.dismiss();
            handled = true;
        }

        return handled;
    }
}
