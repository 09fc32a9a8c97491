package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.framework.widget.ScrollListener;

/**
 * Keeps the emoji page arrows in step with the scroll position. At the top only "next" can be
 * enabled, and at the bottom only "prev" can be.
 */
class ScrollStateAdapter implements ScrollListener {
    final EmojiPopupWindow scrollController;

    ScrollStateAdapter(EmojiPopupWindow emojiPopupWindow) {
        this.scrollController = emojiPopupWindow;
    }

    @Override
    public void onScrollToTop() {
        scrollController.logMessage("onScrollToTop");
        scrollController.updatePrevButton(false);
        // At the top, "next" stays disabled when the content has no more pages.
        if (scrollController.hasNextPage) {
            scrollController.updateNextButton(true);
        } else {
            scrollController.updateNextButton(false);
        }
    }

    @Override
    public void onScroll(int scrollY) {
        scrollController.logMessage("onScroll scrollY = " + scrollY);
        scrollController.updatePrevButton(true);
        scrollController.updateNextButton(true);
    }

    @Override
    public void onScrollToBottom() {
        scrollController.logMessage("onScrollToBottom");
        scrollController.updatePrevButton(true);
        scrollController.updateNextButton(false);
    }
}
