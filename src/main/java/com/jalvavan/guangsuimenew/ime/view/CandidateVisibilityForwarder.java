package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.listener.ToggleListener;

/**
 * Sets the visibility of the container's night view from the toggle value.
 */
class CandidateVisibilityForwarder implements ToggleListener {
    final CandidateViewContainer container;

    CandidateVisibilityForwarder(CandidateViewContainer container) {
        this.container = container;
    }

    @Override
    public void onToggle( boolean autoCapitalize )
    {
        // True shows the night view and false hides it.
        container.setNightViewVisible( autoCapitalize );
    }
}
