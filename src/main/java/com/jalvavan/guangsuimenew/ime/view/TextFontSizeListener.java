/*
 * Sends each new size to candidateView when it exists; a size arriving while candidateView is null
 * is dropped, not kept for later.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.listener.CandidateTextSizeListener;

/**
 * Passes the candidate text size on to the candidate view.
 */
class TextFontSizeListener implements CandidateTextSizeListener {
    final CandidateViewContainer container;

    TextFontSizeListener(CandidateViewContainer container) {
        this.container = container;
    }

    @Override
    public void onTextSizeChanged( float textSize )
    {
        if( container.candidateView != null )
        {
            container.candidateView.setTextFontSize( textSize );
        }
    }
}
