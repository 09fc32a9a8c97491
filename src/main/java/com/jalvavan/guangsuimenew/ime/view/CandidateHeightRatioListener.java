/*
 * Reacts to IME height-ratio changes by logging, redrawing the container's background and asking
 * for a new layout. The ratio argument itself is not read here.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.framework.utils.LogUtils;
import com.jalvavan.guangsuimenew.ime.listener.HeightRatioListener;

class CandidateHeightRatioListener implements HeightRatioListener {
    final CandidateViewContainer container;

    CandidateHeightRatioListener(CandidateViewContainer container) {
        this.container = container;
    }

    @Override
    public void onRatioChanged( float ratio )
    {
        LogUtils.logInfo( "imeapp", "Candidate onChangeImeHeightRatio" );
        container.updateBackground();
        container.requestLayout();
    }
}
