/*
 * Keeps the container's night overlay in step with the night-mode toggle by passing each new state
 * straight to setNightViewVisible.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.listener.ToggleListener;

class CandidateNightModeListener implements ToggleListener {
    final CandidateViewContainer container;

    CandidateNightModeListener(CandidateViewContainer container) {
        this.container = container;
    }

    @Override
    public void onToggle( boolean night )
    {
        container.setNightViewVisible( night );
    }
}
