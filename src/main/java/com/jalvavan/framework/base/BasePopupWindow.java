package com.jalvavan.framework.base;

import android.content.Context;
import android.view.View;

import com.jalvavan.guangsuimenew.ime.widget.AnchoredPopupWindow;

/**
 * The anchored IME popup with the hooks the candidate windows override.
 */
public abstract class BasePopupWindow extends AnchoredPopupWindow {

    public BasePopupWindow(Context context, View anchor, int widthSpecMode, int heightSpecMode) {
        super(context, anchor, widthSpecMode, heightSpecMode);
        setOnDismissListener(this::onDismiss);
    }

    protected void onDismiss() {
    }

    protected void release() {
    }

    protected void refreshTheme() {
    }

    /**
     * Moves a popup that is already showing to the new offsets; a width and height of -1 keep the
     * measured size.
     */
    public void showAtAnchorWithDelay(long delay, int[] offsets, int width, int height) {
        if (width >= 0 && height >= 0) {
            measureContent(width, height);
        }
        showAtAnchorWithDelay(delay, offsets);
    }
}
