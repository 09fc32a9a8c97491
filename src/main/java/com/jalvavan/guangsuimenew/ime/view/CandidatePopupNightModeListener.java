/*
 * Passes each night-mode toggle state unchanged to the candidate popup's setNightViewVisible.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.listener.ToggleListener;

class CandidatePopupNightModeListener implements ToggleListener {
    final CandidatePopup popup;

    CandidatePopupNightModeListener(CandidatePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onToggle(boolean night) {
        popup.setNightViewVisible(night);
    }
}
