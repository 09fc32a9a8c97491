/*
 * Relays icon selections from the candidate widget to the container listener's onSelect, passing
 * the direction argument in the index slot; nothing happens while containerListener is null.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.widget.IconSelectListener;

class CandidateItemForwarder implements IconSelectListener {
    final CandidateViewContainer container;

    CandidateItemForwarder(CandidateViewContainer container) {
        this.container = container;
    }

    @Override
    public void onItemSelected( int direction, String text )
    {
        if( container.containerListener != null )
        {
            container.containerListener.onSelect( direction, text );
        }
    }
}
