package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.listener.ToggleListener;

/**
 * Passes night mode changes on to the emoji popup.
 */
class ImeVisibilityAdapter implements ToggleListener {
    final EmojiPopupWindow scrollController;

    ImeVisibilityAdapter(EmojiPopupWindow emojiPopupWindow) {
        this.scrollController = emojiPopupWindow;
    }

    @Override
    public void onToggle(boolean state) {
        scrollController.setNightVisible(state);
    }
}
