package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.framework.widget.ScrollListener;

/**
 * Keeps the emoji page arrows in step with the scroll position. At the top only "next" can be
 * enabled, and at the bottom only "prev" can be.
 */
class EmojiScrollListener implements ScrollListener {
    final EmojiPopupWindow popup;

    EmojiScrollListener(EmojiPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onScrollToTop() {
        popup.logMessage("onScrollToTop");
        // At the top, "prev" is always disabled.
        popup.updatePrevButton(false);
        // At the top, "next" stays disabled when the content has no more pages.
        if (popup.hasNextPage) {
            popup.updateNextButton(true);
        } else {
            popup.updateNextButton(false);
        }
    }

    @Override
    public void onScroll(int scrollY) {
        popup.logMessage("onScroll scrollY = " + scrollY);
        // Mid-scroll both arrows are enabled regardless of hasNextPage; only the top and bottom
        // callbacks restrict them.
        popup.updatePrevButton(true);
        popup.updateNextButton(true);
    }

    @Override
    public void onScrollToBottom() {
        popup.logMessage("onScrollToBottom");
        popup.updatePrevButton(true);
        // At the bottom, "next" is always disabled, whatever hasNextPage says.
        popup.updateNextButton(false);
    }
}
