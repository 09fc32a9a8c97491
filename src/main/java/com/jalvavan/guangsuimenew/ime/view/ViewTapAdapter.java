package com.jalvavan.guangsuimenew.ime.view;

import android.view.View;

import com.jalvavan.framework.widget.RepeatTouchListener;

/**
 * Single taps and taps at a position both fire the same onAction. The position is ignored.
 */
class ViewTapAdapter extends RepeatTouchListener {
    final EmojiPopupWindow scrollController;

    ViewTapAdapter(EmojiPopupWindow emojiPopupWindow) {
        this.scrollController = emojiPopupWindow;
    }

    @Override
    protected void onViewTapAt(View view, int pos) {
        if (scrollController.emojiListener != null) {
            scrollController.emojiListener.onAction();
        }
    }

    @Override
    protected void onViewTap(View view) {
        if (scrollController.emojiListener != null) {
            scrollController.emojiListener.onAction();
        }
    }
}
