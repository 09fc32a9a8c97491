package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.listener.ImeHeightListener;

/**
 * Passes the height ratio to the candidate view as its text font size.
 */
class TextFontSizeListener implements ImeHeightListener {
    final CandidateViewContainer container;

    TextFontSizeListener(CandidateViewContainer container) {
        this.container = container;
    }

    @Override
    public void onHeightChanged( float heightRatio )
    {
        // candidateView may not exist yet; the change is dropped if it is null.
        if( container.candidateView != null )
        {
            container.candidateView.setTextFontSize( heightRatio );
        }
    }
}
