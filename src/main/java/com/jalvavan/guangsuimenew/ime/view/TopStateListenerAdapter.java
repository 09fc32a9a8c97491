package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.framework.widget.ScrollEnableListener;

/**
 * Tracks whether the emoji view can scroll further. Only an actual change updates the next button.
 */
class TopStateListenerAdapter implements ScrollEnableListener {
    final EmojiPopupWindow scrollController;

    TopStateListenerAdapter(EmojiPopupWindow emojiPopupWindow) {
        this.scrollController = emojiPopupWindow;
    }

    @Override
    public void onScrollEnableChanged(boolean enabled) {
        if (scrollController.hasNextPage != enabled) {
            scrollController.hasNextPage = enabled;
            if (scrollController.hasNextPage) {
                scrollController.updateNextButton(true);
            } else {
                scrollController.updateNextButton(false);
            }
        }
    }
}
