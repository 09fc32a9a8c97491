/*
 * Forwards candidate-bar select and close events to the container's containerListener. It reads
 * that field on each call, so a listener set or cleared later is picked up, and events that arrive
 * while it is null are dropped.
 */
package com.jalvavan.guangsuimenew.ime.view;

class CandidateEventForwarder implements CandidateListener {
    final CandidateViewContainer container;

    CandidateEventForwarder(CandidateViewContainer container) {
        this.container = container;
    }

    @Override
    public void onClose()
    {
        if( container.containerListener != null )
        {
            container.containerListener.onClose();
        }
    }

    @Override
    public void onSelect( int index, String text )
    {
        if( container.containerListener != null )
        {
            container.containerListener.onSelect( index, text );
        }
    }
}
