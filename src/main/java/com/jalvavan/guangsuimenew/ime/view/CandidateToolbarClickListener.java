/*
 * Maps clicks on the candidate toolbar icons to numeric codes for the container listener. The
 * IME-select, text-operate, emoji and setting icons send 1 to 4, together with the clicked view
 * and the container. The right button refreshes the container's candidates itself, so it still
 * works with no listener set, while the other four then do nothing.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.view.View;

import com.jalvavan.guangsuimenew.R;

class CandidateToolbarClickListener implements View.OnClickListener {
    final CandidateViewContainer container;

    CandidateToolbarClickListener(CandidateViewContainer container) {
        this.container = container;
    }

    @Override
    public void onClick( View candidateScrollView )
    {
        // Only the clicked view's id decides the action; ids not listed fall to default and are
        // ignored.
        switch( candidateScrollView.getId() )
        {
            case R.id.iv_viewCandidateViewContainer_imeSelect:
                if( container.containerListener != null )
                {
                    container.containerListener.onToolbarClick( 1, candidateScrollView, container );
                }
                break;

            case R.id.iv_viewCandidateViewContainer_textOperate:
                if( container.containerListener != null )
                {
                    container.containerListener.onToolbarClick( 2, candidateScrollView, container );
                }
                break;
            case R.id.iv_viewCandidateViewContainer_emoji:
                if( container.containerListener != null )
                {
                    container.containerListener.onToolbarClick( 3, candidateScrollView, container );
                }
                break;
            case R.id.iv_viewCandidateViewContainer_setting:
                if( container.containerListener != null )
                {
                    container.containerListener.onToolbarClick( 4, candidateScrollView, container );
                }
                break;

            // No listener check here, because the refresh stays inside the container.
            case R.id.iv_viewCandidateViewContainer_rightBtn:
                container.refreshCandidates();
                break;
            default:
                break;
        }
    }
}
