package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.listener.ToggleListener;

/**
 * Passes night mode changes on to the emoji popup.
 */
class EmojiNightModeListener implements ToggleListener {
    final EmojiPopupWindow popup;

    EmojiNightModeListener(EmojiPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onToggle(boolean night) {
        // The toggle value is passed unchanged, with no check against the current state.
        popup.setNightVisible(night);
    }
}
