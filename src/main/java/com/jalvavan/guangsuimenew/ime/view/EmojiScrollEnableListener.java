package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.framework.widget.ScrollEnableListener;

/**
 * Tracks whether the emoji view can scroll further. Only an actual change updates the next button.
 */
class EmojiScrollEnableListener implements ScrollEnableListener {
    final EmojiPopupWindow popup;

    EmojiScrollEnableListener(EmojiPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onScrollEnableChanged(boolean enabled) {
        // Repeated identical reports are ignored, so the button is not updated again.
        if (popup.hasNextPage != enabled) {
            popup.hasNextPage = enabled;
            // Both branches pass the new hasNextPage value, so the next button always matches it.
            if (popup.hasNextPage) {
                popup.updateNextButton(true);
            } else {
                popup.updateNextButton(false);
            }
        }
    }
}
