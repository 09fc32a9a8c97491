package com.jalvavan.guangsuimenew.ime.view;

import android.view.View;

import com.jalvavan.framework.widget.RepeatTouchListener;

/**
 * A tap and each repeat while held both fire the same onAction; the repeat count is ignored.
 */
class EmojiDeleteTouchListener extends RepeatTouchListener {
    final EmojiPopupWindow popup;

    EmojiDeleteTouchListener(EmojiPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    protected void onRepeat(View view, int pos) {
        // emojiListener is read on each event, so a listener set or cleared later takes effect at
        // once. Null means nothing happens.
        if (popup.emojiListener != null) {
            popup.emojiListener.onAction();
        }
    }

    @Override
    protected void onTap(View view) {
        if (popup.emojiListener != null) {
            popup.emojiListener.onAction();
        }
    }
}
